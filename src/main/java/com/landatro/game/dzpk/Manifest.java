package com.landatro.game.dzpk;

public final class Manifest {
  /**
   * Holds the WRITE_SETTINGS permission name as a constant string.
   */
  public static final class permission {
    /**
     * Allows an application to read or write the system settings.
     */
    public static final String WRITE_SETTINGS="android.permission.WRITE_SETTINGS";
  }
}
