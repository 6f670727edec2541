package org.cysatra.pin.config;

/**
 * The UserConfigFile is used for cache the user configure file.
 * And manage the file lifecycle.
 */
public class UserConfigFile {
	public static enum ConfigFileStateType{
		dirty,
		initial,
		saved,
	}
	
	private String configFileName;
	/**
	 * A non-null file name counts as existing. Until a name is set, the title bar shows Untitled.
	 */
	public boolean exists(){
		if(configFileName != null){
			return true;
		}
		return false;
	}
	
	private static UserConfigFile defaultConfig = null;
	private ConfigFileStateType stateType;
	
	private UserConfigFile(){
		// Each instance starts as initial, so a fresh session is neither dirty nor saved.
		stateType = ConfigFileStateType.initial;
	}
	
	/**
	 * get the default UserConfigFile
	 * @return
	 */
	public static UserConfigFile getDefault(){
		// Created lazily on first call. The same instance is returned on every later call.
		if(defaultConfig == null){
			defaultConfig = new UserConfigFile();
		}
		
		return defaultConfig;
	}
	
	/**
	 * get the filename of the configuration file;
	 * @return
	 */
	public String getConfigFileName(){
		return this.configFileName;
	}
	
	public void setConfigFileName(String fileName){
		this.configFileName = fileName;
	}
	public ConfigFileStateType getConfigFileState(){
		return this.stateType;
	}
	/**
	 * Any state may follow any other. Only dirty changes the title bar text.
	 */
	public void updateConfigFileState(ConfigFileStateType stateType){
		this.stateType = stateType;
	}
}
