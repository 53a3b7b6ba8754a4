package unnamed;

import game.GameEnter;

/**
 * Made by GameEnter when the MIDlet is created, with the MIDlet itself; nothing reads anything
 * back from it.
 */
public final class StartupTask
{
  private GameEnter midlet;

  public StartupTask(GameEnter midlet)
  {
    this.midlet = midlet;
  }
}
