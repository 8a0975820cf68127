/*
 * Loads IPlay and ILetv implementations from play.jar and letv.jar in the app's files directory,
 * through DexClassLoaders that share the private dex directory for optimized output.
 * initPlayLoader or initLetvLoader must run before the matching load method. The getters return
 * the last loaded instance, which is null until a load succeeds.
 */
package com.obdevan.live.util;

import android.content.Context;

import com.meltavel.live.parser.ILetv;
import com.meltavel.live.parser.IPlay;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class PluginClassLoader {
	private String tag = "ClassManager";
	String letvServiceClassName = "com.letv.pp.service.LeService";

	String playImplClassName = "com.meltavel.live.tv.PlayImp";
	String makedTvClassName = "com.meltavel.live.tv.MakedTV";
	String backWidgetClassName = "com.meltavel.back.BackWidget";

	private Context context = null;

	private DexClassLoader playLoader;

	private Class loadedLetvClass;
	private Class playClass = null;

	private IPlay play = null;
	private ILetv letv = null;
	private File dexDir = null;

	private DexClassLoader letvLoader = null;

	public PluginClassLoader(Context context) {
		this.context = context;
	}

	private File playJarFile() {
		File f = new File(context.getFilesDir() + File.separator, "play.jar");
		return f;
	}

	private File letvJarFile() {
		File f = new File(context.getFilesDir() + File.separator, "letv.jar");
		return f;
	}

	/**
	 * Any failure, including a loader not yet created, is logged and the previous instance, null
	 * at first, is returned; the class needs a public no-argument constructor.
	 */
	public ILetv loadLetv() {
		try {
			loadedLetvClass = letvLoader.loadClass(letvServiceClassName);

			Method[] methods = loadedLetvClass.getMethods();
			for (int i = 0; i < methods.length; i++) {
			}

			Logger.verbose(tag, "letv类名称->" + loadedLetvClass.getName());
			letv = (ILetv) loadedLetvClass.newInstance();
		} catch (Exception exception) {
			Logger.error(tag, "letv类加载异常->" + exception.toString());
		}
		return letv;
	}
	
	public IPlay loadPlay() {
		try {

			// The implementation needs a public constructor taking a Context, and it receives this
			// object's context.
			playClass = playLoader.loadClass(playImplClassName);

			play = (IPlay) playClass.getConstructor(Context.class)
					.newInstance(context);

		} catch (Exception exception) {
			exception.printStackTrace();
			Logger.error(tag, "play类加载异常->" + exception.toString());
		}
		return play;
	}

	public IPlay getPlayer() {
		return play;
	}

	public ILetv getLetv() {
		return letv;
	}

	public void initPlayLoader() {
		if (dexDir == null) {
			dexDir = context.getDir("dex", Context.MODE_PRIVATE);
		}
		// Created once and reused, with the app's class loader as parent, so IPlay resolves to the
		// app's own copy and the cast succeeds.
		if (playLoader == null) {
			playLoader = new DexClassLoader(playJarFile().getAbsolutePath(),
					dexDir.getAbsolutePath(), null, context.getClassLoader());
		}
	}
	
	public void initLetvLoader() {
		if (dexDir == null) {
			dexDir = context.getDir("dex", Context.MODE_PRIVATE);
		}
		if (letvLoader == null) {
			letvLoader = new DexClassLoader(letvJarFile().getAbsolutePath(),
					dexDir.getAbsolutePath(), null, context.getClassLoader());
		}
	}
}
