package org.cysatra.pinconfigproject.enumAlgorithm;

import org.eclipse.core.runtime.Platform;

public interface EnumAlgorithmConstant {
	/**
	 * Drops the leading slash of the install URL path, so "/C:/app/" becomes "C:/app/"; later
	 * names are joined with backslashes.
	 */
	public final static String InstallPath = Platform.getInstallLocation()
			.getURL().getPath().substring(1);
	public final static String RN_CACHE_PATH = InstallPath + "repo";
	public final static String COMPONENT_CONTAINER_FOLDER_NAME = RN_CACHE_PATH
			+ "\\Nuvoton";
	public final static String SERIALIZE_FILE_PATH_NAME = COMPONENT_CONTAINER_FOLDER_NAME
			+ "\\templateCache.dat";
	public final static String TEMPLATE_CONTAINER_FOLDER_NAME = "initCodeTemplates";
}
