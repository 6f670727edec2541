package org.cysatra.pinconfigproject.codeGenerator;

public interface CodeProcessRegexs
{
  /**
   * The Regex String of the Head File occured in the Code.
   */
  String HEAD_FILE_REGEX = "#include\\s*(\"|<)[a-zA-Z0-9\\\\/_-]+\\.(?:h|H)+(\"|>)";
  
  /**
   * The Regex String of the Head File Name occured in the code.
   * Exapmle : 
   *    #incldue "code.h"
   *    the head Name is "code.h"
   */
  String HEAD_NAME_REGEX = "(\"|<)[a-zA-Z0-9\\\\/_-]+\\.(?:h|H)+(\"|>)";
  
  /**
   * The Regex String of the Micro Definition in the code.
   */
  String MICRO_DEFINITION_REGEX = "#define\\s*\\S+\\s*\\S+";
  
  String COMMENT_REGEX = "/\\*(.|[\\r\\n])*?\\*/";
}
