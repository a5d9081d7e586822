package pellavan.in.PureLab;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "pellavan.in.PureLab";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "2.2";
    public static final boolean ENABLE_DEBUG = false;
    public static final String URL = "https://api.service.example/Service.asmx";
}
