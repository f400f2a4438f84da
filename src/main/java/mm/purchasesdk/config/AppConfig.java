package mm.purchasesdk.config;

/**
 * 应用配置
 */
public class AppConfig {

	public static class Settings {
		public String appName;
	}

	private static AppConfig instance;

	public final Settings settings = new Settings();

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}
}
