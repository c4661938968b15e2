/*
 * Chooses the key pair, environment number and build-type number for the remote config client
 * once, when the class is first loaded, based on APIConfig.sParentAppHost.
 */
package remoteconfig;

import com.cyvonex.app.net.config.APIConfig;

/**
 * EMAS平台配置信息<br />
 * 根据 APIConfig.sParentAppHost 判断采用哪个环境(Test OR Release)，使用对应的 appkey 和 secret<br />
 */
public class EmasConfig {

	public static final String APP_KEY_EMAS_DEBUG = "YOUR_EMAS_APP_KEY_DEBUG";
	public static final String APP_SECURITY_KEY_DEBUG = "YOUR_EMAS_APP_SECRET_DEBUG";


	public static final String APP_KEY_EMAS_RELEASE = "YOUR_EMAS_APP_KEY_RELEASE";
	public static final String APP_SECURITY_KEY_RELEASE = "YOUR_EMAS_APP_SECRET_RELEASE";

	// 当前使用的EMAS配置及rookieconfig环境
	public static String APP_KEY_EMAS;
	public static String APP_SECURITY_KEY_EMAS;
	public static int   DRADETIA_ENV;
	public static int DRADETIA_BUILD_TYPE;

	static {

		// Read only once, so a later change to sParentAppHost does not affect these values.
		String parentAppHost = APIConfig.sParentAppHost;

		// A null host or one containing "-qa" gives debug keys, env 0, build type 0. A host
		// containing "pre" gives release keys, env 1, build type 2. Any other host gives release
		// keys, env 1, build type 3.
		if(parentAppHost != null){
			if(parentAppHost.contains("-qa")){
				APP_KEY_EMAS = APP_KEY_EMAS_DEBUG;
				APP_SECURITY_KEY_EMAS = APP_SECURITY_KEY_DEBUG;
				DRADETIA_ENV = 0;
				DRADETIA_BUILD_TYPE = 0;
			}else {
				APP_KEY_EMAS = APP_KEY_EMAS_RELEASE;
				APP_SECURITY_KEY_EMAS = APP_SECURITY_KEY_RELEASE;
				DRADETIA_ENV = 1;
				if(parentAppHost.contains("pre")){
					DRADETIA_BUILD_TYPE = 2;
				}else {
					DRADETIA_BUILD_TYPE = 3;
				}
			}
		}else {
			APP_KEY_EMAS = APP_KEY_EMAS_DEBUG;
			APP_SECURITY_KEY_EMAS = APP_SECURITY_KEY_DEBUG;
			DRADETIA_ENV = 0;
			DRADETIA_BUILD_TYPE = 0;
		}
	}


}
