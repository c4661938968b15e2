package start;

import android.app.Application;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.util.inject.Injector;
import org.w3c.dom.Element;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Runs tests in the Application that src/main/AndroidManifest.xml names, as a device would; while
 * that class is not in the build, a plain Application stands in for it.
 */
public class ManifestAppRunner extends RobolectricTestRunner {

    private static final Injector INJECTOR = defaultInjector()
            .bind(GlobalConfigProvider.class, ManifestAppRunner::globalConfig)
            .build();

    public ManifestAppRunner(Class<?> testClass) throws InitializationError {
        super(testClass, INJECTOR);
    }

    private static Config globalConfig() {
        Config config = Config.Builder.defaults().build();
        if (manifestApplicationInBuild()) {
            return config;
        }
        return new Config.Builder(config).setApplication(Application.class).build();
    }

    /**
     * The application class the manifest names.
     */
    public static String manifestApplication() {
        try (InputStream in = ManifestAppRunner.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            File manifest = new File(properties.getProperty("android_merged_manifest"));
            Element application = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(manifest).getElementsByTagName("application").item(0);
            return application.getAttribute("android:name");
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the manifest", e);
        }
    }

    public static boolean manifestApplicationInBuild() {
        return inBuild(manifestApplication());
    }

    public static boolean inBuild(String className) {
        try {
            Class.forName(className, false, ManifestAppRunner.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
