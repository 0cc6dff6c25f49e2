package com.galravel.insurance.appbase;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.minofen.appbasemodule.appcore.AppConfig;
import com.minofen.appbasemodule.appcore.AppUnHandledException;
import com.minofen.appbasemodule.appcore.AppEnv;
import com.minofen.appbasemodule.datadictionary.DataDicManager;
import com.minofen.appbasemodule.securety.PackageUtil;
import com.minofen.appbasemodule.thirdparty.all.ThirdPartInit;

/**
 * The application. init() (called by SplashActivity once its permissions are granted) starts the
 * storage folders, settings, cache, image pipeline, data dictionary, the crash handler (which
 * dumps crashes of test builds) and the third-party setup.
 */
public class AppBaseApplication extends Application {

    /**
     * Order matters. AppConfig must be ready before the build type is read from it, and the build
     * type must be set before the crash handler reads isTestBuildType.
     */
    public void init() {
        AppEnv.instance.init(this);
        AppConfig.instance.init(this);
        AppDataCache.instance.init(this);
        PackageUtil.init(this);
        // A stored "default_build_type" wins; the compiled value is only the fallback.
        AppBuildConfig.setBuildType(AppConfig.instance.getString("default_build_type", AppBuildConfig.getBuildType()));
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                // The native transcoder library is not in the build: resize and rotate in Java.
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
        DataDicManager.instance.init(this);
        // A second init() does not register the crash handler again once it is already the default
        // handler.
        if (Thread.getDefaultUncaughtExceptionHandler() != AppUnHandledException.instance) {
            AppUnHandledException.instance.init(this, !AppBuildConfig.isTestBuildType());
        }
        ThirdPartInit.instance(this).InitThirdPart();
    }
}
