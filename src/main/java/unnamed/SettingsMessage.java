/*
 * A message class with one shared default instance, created and registered when the class loads. B
 * returns a different object for each selector: a constant, a schema array, a new instance, a
 * builder, or the default instance.
 */
package unnamed;

public final class SettingsMessage extends yi5 implements jr5 {
  private int bitField;
  private String name_ = "";
  private int version_;
  private int flags_;
  private static final SettingsMessage DEFAULT_INSTANCE;
  private uk5 unknownFields = yi5.v();
  private int memoizedSize = -1;
  private int memoizedHash;
  private SettingsBlock settings_;

  public SettingsMessage() {
  }

  public static SettingsMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object B(int method, Object arg0, Object arg1) {
    // Shifted by one: selector 1 returns byte 1, 3 returns the schema, 4 a new message, 5 a
    // builder, 6 the default instance; 2 and any other value return null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] objects = new Object[]{"", "", VersionVerifier.INSTANCE, "", SettingsEntry.class, "", "", "", "", FlagsVerifier.INSTANCE, "", HashVerifier.INSTANCE};
        return y(DEFAULT_INSTANCE, "", objects);
      case 3:
        return new SettingsMessage();
      case 4:
        return new Builder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  static {
    // Runs when the class loads, so getDefaultInstance returns this object from then on.
    SettingsMessage defaultInstance = new SettingsMessage();
    DEFAULT_INSTANCE = defaultInstance;
    z(SettingsMessage.class, defaultInstance);
  }
}
