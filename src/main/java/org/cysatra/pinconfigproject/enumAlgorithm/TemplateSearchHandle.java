/*
 * Builds and caches an index of init-code template files, then answers which templates concern
 * given pins or a peripheral. SerializeAllCodeTemplateAttribute scans each component's
 * initCodeTemplates folder under the install repository and uses getPinIdList to collect the
 * functions marked Enable in each template's pin config group blocks. It maps them to pin indices
 * on the schematic's first chip and serializes the list to the cache file. getMenuInfo and
 * getTemplate fill the singleton's list once, from the cache file when it exists and by a scan
 * otherwise, then search it.
 */
package org.cysatra.pinconfigproject.enumAlgorithm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cysatra.cosmart.schematic.Function;
import org.cysatra.pin.config.controller.Controller;
import org.cysatra.pin.config.parser.RegexUtil;
import org.cysatra.pin.config.parser.SytaxParseRegex;
import org.cysatra.pin.util.FileUtil;
import org.cysatra.pin.util.SerializationUtil;
import org.eclipse.core.runtime.Path;

public class TemplateSearchHandle {

	/**
	 * Single shared instance made on the first getInstance call; the loaded template list lives in
	 * it for the rest of the run.
	 */
	private static TemplateSearchHandle menuContentHandle;
	/**
	 * Once non-null it is not reloaded; calling SerializeAllCodeTemplateAttribute directly
	 * rewrites the cache file but does not replace this field.
	 */
	private List<CodeTemplateAttribute> codeTemplateAttributeList;

	private TemplateSearchHandle() {
	}

	public static TemplateSearchHandle getInstance() {
		if (menuContentHandle == null) {
			menuContentHandle = new TemplateSearchHandle();
		}
		return menuContentHandle;
	}

	/**
	 * 序列化所有芯片模板属性，序列化后会保存到默认的SERIALIZE_FILE_PATH_NAME中，以便下次查找时使用。
	 * 
	 * @return 芯片模板属性的一个list
	 */
	public List<CodeTemplateAttribute> SerializeAllCodeTemplateAttribute() {
		// Each direct child of the component folder is treated as a component; those without an
		// initCodeTemplates folder are skipped below. A missing component folder holds none.
		File componentContainer = new File(
				EnumAlgorithmConstant.COMPONENT_CONTAINER_FOLDER_NAME);
		File[] componentFolders = componentContainer.exists() ? componentContainer
				.listFiles() : new File[0];
		List<String> templateFolders = new ArrayList<String>();
		for (File componentFolder : componentFolders) {
			// Example: component folder C:\app\repo\Nuvoton\M0 gives
			// C:\app\repo\Nuvoton\M0\initCodeTemplates.
			String templateFolder = componentFolder.getAbsolutePath().concat(
					File.separator + EnumAlgorithmConstant.TEMPLATE_CONTAINER_FOLDER_NAME);
			templateFolders.add(templateFolder);
		}

		// 获取所有芯片模版文件
		List<File> templateFilesList = new ArrayList<File>();
		for (String templateFolder : templateFolders) {
			File folder = new File(templateFolder);
			if (folder.exists()) {
				File[] templateFiles = folder.listFiles();
				// Every entry in the folder is taken, whatever its extension.
				for (File file : templateFiles) {
					templateFilesList.add(file);
				}
			}
		}

		// 获取每个芯片模板文件的属性，形成list，并写到缓存文件中
		List<CodeTemplateAttribute> templateAttributeList = new ArrayList<CodeTemplateAttribute>();
		for (File templateFile : templateFilesList) {
			String filePathName = templateFile.getAbsolutePath();
			String fileName = new Path(filePathName).lastSegment();
			List<String> pinIdList = getPinIdList(templateFile);
			// A file that could not be read gives null and is left out; a template with no enabled
			// pins is kept with an empty pin list.
			if (pinIdList != null) {
				CodeTemplateAttribute templateAttribute = new CodeTemplateAttribute();
				templateAttribute.setTemplateFilePathName(filePathName);
				templateAttribute.setFileName(fileName);
				templateAttribute.setPinList(pinIdList);
				templateAttributeList.add(templateAttribute);
			}
		}
		// The list is written even when empty, so later loads find the cache file and read it
		// instead of rescanning.
		SerializeTemplateAttributeList(templateAttributeList,
				EnumAlgorithmConstant.SERIALIZE_FILE_PATH_NAME);
		return templateAttributeList;
	}

	// 反序列化
	private List<CodeTemplateAttribute> unSerializeAllCodeTemplateAttribute() {
		if (new File(EnumAlgorithmConstant.SERIALIZE_FILE_PATH_NAME).exists()) {
			@SuppressWarnings("unchecked")
			List<CodeTemplateAttribute> codeTemplateList = (List<CodeTemplateAttribute>) SerializationUtil
					.readObject(EnumAlgorithmConstant.SERIALIZE_FILE_PATH_NAME);
			return codeTemplateList;
		} else {
			return null;
		}
	}

	// 序列化
	private void SerializeTemplateAttributeList(
			List<CodeTemplateAttribute> templateAttributeList, String filePath) {
		SerializationUtil.writeObject(filePath, templateAttributeList);
	}

	/**
	 * 根据模板文件，获取模板文件中关于哪些引脚的信息
	 * 
	 * @param templateFile
	 *            模板文件
	 * @return 该模板中包含的引脚，读取失败时返回null
	 */
	private List<String> getPinIdList(File templateFile) {

		List<String> pinIdList = new ArrayList<String>();
		try {
			// 获取文件全部内容
			String templateFileContent = FileUtil.readFile(
					templateFile.getAbsolutePath()).toString();

			// 根据模板全文查找所有配置组信息
			String[] allPinGroups = RegexUtil.findAllMatchStrs(
					SytaxParseRegex.PIN_CONFIG_GROUP_BLOCK_REGEX,
					templateFileContent);

			for (String pinGroupContent : allPinGroups) {

				// 根据配置组个信息，查找所有引脚配置数组
				String pinEnableConfigItemRegex = "<\\s*\\w+\\s*=>\\s*Enable";
				String[] allPinEnableConfigItems = RegexUtil.findAllMatchStrs(
						pinEnableConfigItemRegex, pinGroupContent);

				// 根据引脚配置数组，获取引脚功能名称，并转换为引脚id，并记录id
				for (String pinEnableConfigItem : allPinEnableConfigItems) {

					// For "< UART0_TXD => Enable", begin is just past "<" and end is at "=>",
					// giving " UART0_TXD "; the spaces are trimmed in the lookup.
					int begin = pinEnableConfigItem.indexOf("<") + 1;
					int end = pinEnableConfigItem.indexOf("=>");

					String pinFunctionName = pinEnableConfigItem.substring(
							begin, end);

					// 根据pinFunctionName获取pinId
					String pinId = getPinIndexByPinFucntionName(pinFunctionName);
					// A function the chip lacks adds null here, so pin lists may hold null
					// entries.
					pinIdList.add(pinId);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return pinIdList;
	}

	/**
	 * The index of the pin that has this function on the schematic's first chip, or null when the
	 * chip has no such function.
	 */
	private String getPinIndexByPinFucntionName(String pinFunctionName) {
		// The lookup reads the schematic at scan time, so a scan needs a schematic with at least
		// one chip loaded.
		Function function = Controller.getDefault().getSchematic().getChips().get(0)
				.getIndex().getFunctionMap().get(pinFunctionName.trim());
		return function == null ? null : String.valueOf(function.getPinIndex());
	}

	/**
	 * 此方法计算太消耗CPU，请在子线程中执行
	 * 
	 * @param peripheralPinIdList
	 *            外设引脚id列表
	 * @return 包含任一外设引脚的模板属性列表
	 */
	public List<CodeTemplateAttribute> getMenuInfo(
			List<String> peripheralPinIdList) {

		// An existing cache file is read in preference to a rescan; otherwise templates are
		// scanned and the file is written.
		if (codeTemplateAttributeList == null) {
			if (new File(EnumAlgorithmConstant.SERIALIZE_FILE_PATH_NAME)
					.exists()) {
				codeTemplateAttributeList = unSerializeAllCodeTemplateAttribute();
			} else {
				codeTemplateAttributeList = SerializeAllCodeTemplateAttribute();
			}

		}
		List<CodeTemplateAttribute> templatesNameList = new ArrayList<CodeTemplateAttribute>();

		// Example: a template with pins ["3","7"] and peripheral ids ["7","9"] is added once, at
		// id "7"; the result keeps the cached list's order.
		for (CodeTemplateAttribute codeTemplateAttribut : codeTemplateAttributeList) {

			for (String peripheralPinId : peripheralPinIdList) {
				if (codeTemplateAttribut.getPinList().contains(peripheralPinId)) {

					templatesNameList.add(codeTemplateAttribut);
					break;
				}
			}
		}
		return templatesNameList;
	}

	public String getTemplate(String peripheralName) {

		if (codeTemplateAttributeList == null) {
			if (new File(EnumAlgorithmConstant.SERIALIZE_FILE_PATH_NAME)
					.exists()) {
				codeTemplateAttributeList = unSerializeAllCodeTemplateAttribute();
			} else {
				codeTemplateAttributeList = SerializeAllCodeTemplateAttribute();
			}

		}
		for (CodeTemplateAttribute codeTemplateAttribut : codeTemplateAttributeList) {
			String fileName = codeTemplateAttribut.getFileName();
			// The name comparison ignores case, so peripheral "UART0" matches "uart0_init.c"; the
			// first match in list order wins, and null means none matched.
			if (fileName.equalsIgnoreCase(peripheralName + "_Init.c")) {
				return codeTemplateAttribut.getTemplateFilePathName();
			}
		}
		return null;
	}

}
