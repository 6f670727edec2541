package org.cysatra.pinconfigproject.enumAlgorithm;

import java.io.File;

import org.eclipse.core.runtime.Platform;

public interface EnumAlgorithmConstant {
	/**
	 * The install folder as a platform path ending in a separator; File turns "/C:/app/" into
	 * "C:\\app" on Windows. Later names are joined with the platform's separator.
	 */
	public final static String InstallPath = new File(Platform.getInstallLocation()
			.getURL().getPath()).getPath() + File.separator;
	public final static String RN_CACHE_PATH = InstallPath + "repo";
	public final static String COMPONENT_CONTAINER_FOLDER_NAME = RN_CACHE_PATH
			+ File.separator + "Nuvoton";
	public final static String SERIALIZE_FILE_PATH_NAME = COMPONENT_CONTAINER_FOLDER_NAME
			+ File.separator + "templateCache.dat";
	public final static String TEMPLATE_CONTAINER_FOLDER_NAME = "initCodeTemplates";
}
