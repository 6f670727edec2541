/*
 * Generates one C source text from the configured peripherals. getGeneratedCode takes each
 * peripheral's selected template from the config manager, fills in configured values, and derives
 * a component ID and an init call. mergeAllPeripheralInitFunction orders these functions by
 * DefaultInitOrder.Nuvoton and puts unlisted ones after them. handleTheMergeCodeForPreCompile
 * moves deduplicated includes, all defines and the COSMART define to the top.
 * generatorLastBiggestInit then appends an Init() that calls every function in that order.
 * lastMicroDef, firstInitFunc and noSameIncludeHeadSet hold results of the latest merge, so their
 * getters are meaningful only after a run produced code.
 */
package org.cysatra.pinconfigproject.codeGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cysatra.pin.config.IConfigElement;
import org.cysatra.pin.config.IConfigManager;
import org.cysatra.pin.config.parser.RegexUtil;
import org.cysatra.pin.rcp.Activator;
import org.cysatra.pin.util.FileUtil;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.graphics.Point;

public class CodeGenerator
{
  /**
   * Created on first getInstance call and reused, so the three fields below are shared by all
   * callers and overwritten by each merge.
   */
  private static CodeGenerator codeGenerator;
  
  /**
   * Null until a merge has run; afterwards always COSMART_MOCRO_DEFINITION.
   */
  private String lastMicroDef;
  /**
   * Call text such as GPIO_Init() of the first function placed by the default order; a run in
   * which no ID is in that order leaves the earlier value.
   */
  private String firstInitFunc;
  /**
   * Header names keep their quote or angle delimiters, so "a.h" and <a.h> count as different
   * headers.
   */
  private Set<String> noSameIncludeHeadSet;
  
  private CodeGenerator() {}
  
  /**
   * This is the main entry for CodeGenerator, use singleton model.
   * @return CodeGenerator instance
   */
  public static CodeGenerator getInstance()
  {
    if ( codeGenerator == null )
      codeGenerator = new CodeGenerator();
    return codeGenerator;
  }
  
  /**
   * Get the generated initiation code.
   * @return the generated code
   * @throws IOException
   */
  public String getGeneratedCode() throws IOException
  {
    IConfigManager configManager = Activator.getDefault().getConfigManager();
    String[] configedPeripheralNames = configManager.getConfiguredPeripheralNames();
    // No configured peripherals gives null rather than an empty Init(), and the three fields keep
    // their earlier values.
    if ( configedPeripheralNames.length == 0 )
      return null;
    
    List<PeripheralInitFunction> initFunctions = new ArrayList<PeripheralInitFunction>();
    // 1. Get all the init function of the configured peripherals.
    for ( String configedPeripheralName : configedPeripheralNames )
    {
      // 1.1 get the selected code template path
      String codeTemplatePathName = configManager.getSelectedCodeTemplatePath(configedPeripheralName);
      // 1.2 get the init code of the selected code template
      String originInitCode = configManager.getTemplateInitCode(codeTemplatePathName);
      // 1.3 get the configured value of the selected code template
      IConfigElement[] configElements = configManager.getConfigurations(configedPeripheralName);
      // 1.4 get the component id of the selected code template
      String componentId = getComponentID(codeTemplatePathName);
      // 1.5 get the function content.
      String functionContent = getFunctionContent(originInitCode, configElements);
      // 1.6 save the result in collections.
      PeripheralInitFunction initFunction = new PeripheralInitFunction();
      initFunction.setComponentId(componentId);
      initFunction.setFunctionContent(functionContent);
      initFunction.setFucntionName(getFunctionName(functionContent));
      initFunctions.add(initFunction);
    }
    
    // 2. Merge all the generated pin functions.
    return mergeAllPeripheralInitFunction(initFunctions);
  }
  
  public String getLastMicroDef()
  {
    return lastMicroDef;
  }
  
  public String getFirstInitFunc()
  {
    return firstInitFunc;
  }
  
  public Set<String> getNoSameIncludeHeadSet()
  {
    return noSameIncludeHeadSet;
  }
  
  private String getFunctionName( String functionContent )
  {
    // Matches declarations like "void GPIO_Init(void)". substring(5) drops "void " and the
    // parameter list is replaced by "()", giving the call "GPIO_Init()", so the caller only appends ";".
    String functionDeclareRegex = "void\\s*\\w+_Init\\s*\\(\\s*(?:void\\s*)?\\)";
    String functionName = RegexUtil.findFirstMatchStr(functionDeclareRegex, 
        functionContent);
    return functionName.substring(5, functionName.indexOf('(')).trim() + "()";
  }
  
  private String getComponentID( String codeTemplatePathName )
  {
    // Get the component id.
    Path codeTemplatePath = new Path(codeTemplatePathName);
    // Takes the third segment from the end: for templates/abc_123_v/code/init.c that is abc_123_v.
    String componentFolderName = codeTemplatePath.segment(
        codeTemplatePath.segmentCount() - 3);
    String[] segments = componentFolderName.split("_");
    // Joins the first two underscore parts, so abc_123_v gives abc123, the form compared with
    // DefaultInitOrder.Nuvoton; a name without an underscore throws
    // ArrayIndexOutOfBoundsException.
    return segments[0] + segments[1];
  }
  
  private String getFunctionContent( String originInitCode, IConfigElement[] configElements )
  {
    String nowInitCode = originInitCode;
    for ( IConfigElement configElement : configElements )
    {
      String value = configElement.getValue();
      String code = configElement.getCode();
      // Escapes the code's first character and replaces its last with an escaped $, so a code
      // $BAUD$ becomes the regex \$BAUD\$ and matches itself; characters in between still act as
      // regex syntax.
      String regex = "\\" + code;
      regex = regex.substring(0, regex.length() - 1).concat("\\$");
      // Replaces every occurrence. value is a replacement string, so a $ or backslash in it is
      // read as a group reference or escape, and later elements also scan values written by
      // earlier ones.
      nowInitCode = nowInitCode.replaceAll(regex, value);
    }
    
    return nowInitCode;
  }
  
  private String mergeAllPeripheralInitFunction( List<PeripheralInitFunction> initFunctions )
  {
    int initFunctionCount = initFunctions.size();
    // Index-to-ID map in insertion order; entries are removed as functions are emitted, so the
    // remaining keys are the functions not yet placed.
    Map<Integer, String> map = new LinkedHashMap<Integer, String>();
    
    for( int i = 0 ; i < initFunctionCount ; i ++ )
    {
      map.put( i, initFunctions.get(i).getComponentId());
    }
    // componentIds holds the same IDs as the map's values, which is why the loop below always
    // finds an index and never uses -1.
    List<String> componentIds = new ArrayList<String>();
    for ( int i = 0 ; i < map.size() ; i ++ )
    {
      componentIds.add(map.get(i));
    }
    
    StringBuffer mergeCodeBuf = new StringBuffer();
    List<String> functionCallOrderList = new ArrayList<String>();
    boolean hasGetTheFirstInitFunc = false;
    
    // Example: IDs [Z, D, A], with A before D in Nuvoton and Z absent, emits index 2, then 1, then
    // 0 in the leftover pass; equal IDs keep their original order.
    for ( int i = 0 ; i < DefaultInitOrder.Nuvoton.length ; i ++ )
    {
      while( componentIds.contains(DefaultInitOrder.Nuvoton[i]) )
      {
        int index = -1;
        for( int j = 0 ; j < initFunctionCount ; j ++ )
        {
          if ( (map.get(j) != null) && (map.get(j).equals(DefaultInitOrder.Nuvoton[i])))
          {
            index = j;
            map.remove(j);
            break;
          }
        }
        
        mergeCodeBuf.append(trimString(initFunctions.get(index).getFunctionContent()));
        mergeCodeBuf.append(FileUtil.enter);
        functionCallOrderList.add(initFunctions.get(index).getFucntionName());
        if ( !hasGetTheFirstInitFunc )
        {
          this.firstInitFunc = initFunctions.get(index).getFucntionName();
          hasGetTheFirstInitFunc = true;
        }
        // remove(Object) drops one occurrence, so a repeated ID runs the while loop again for its
        // next function.
        componentIds.remove(DefaultInitOrder.Nuvoton[i]);
      }
    }
    
    // Leftovers follow in ascending original index because the LinkedHashMap iterates keys as
    // inserted, and they never become firstInitFunc.
    if ( componentIds.size() != 0)
    {
      // the map keys left are the indexes of the functions not in the default order
      Iterator<Integer> ite = map.keySet().iterator();
      while(ite.hasNext())
      {
        int index = ite.next();
        mergeCodeBuf.append(trimString(initFunctions.get(index).getFunctionContent()));
        mergeCodeBuf.append(FileUtil.enter);
        functionCallOrderList.add(initFunctions.get(index).getFucntionName());
      }
    }
    
    StringBuffer handledMergeCodeBuf = 
          handleTheMergeCodeForPreCompile(mergeCodeBuf.toString());
    return generatorLastBiggestInit( handledMergeCodeBuf, functionCallOrderList );
  }
  
  private StringBuffer handleTheMergeCodeForPreCompile(String mergedCodeContent)
  { 
    StringBuffer handledCodeBuf = new StringBuffer();
    // 1. get the necessary c code and add it into handledCodeBuf
    String[] allIncludeHead      = RegexUtil.findAllMatchStrs(CodeProcessRegexs.HEAD_FILE_REGEX, mergedCodeContent);
    String[] allMicroDefinition  = RegexUtil.findAllMatchStrs(CodeProcessRegexs.MICRO_DEFINITION_REGEX, mergedCodeContent);
    // add the head file.
    String headName ;
    Set<String> noSameIncludeHead = new HashSet<String>();
    // Keeps the first include for each header name and skips later ones.
    for ( String includeHead : allIncludeHead )
    {
      headName = RegexUtil.findFirstMatchStr(CodeProcessRegexs.HEAD_NAME_REGEX, includeHead);
      if (!noSameIncludeHead.contains(headName))
      {
        handledCodeBuf.append(includeHead);
        handledCodeBuf.append(FileUtil.enter);
        noSameIncludeHead.add(headName);
      }
    }
    this.noSameIncludeHeadSet = noSameIncludeHead;
    
    // add the micro definition.
    for ( String microDefinition : allMicroDefinition )
    {
      handledCodeBuf.append(microDefinition);
      handledCodeBuf.append(FileUtil.enter);
    }
    handledCodeBuf.append(CodeGenConstant.COSMART_MOCRO_DEFINITION);
    handledCodeBuf.append(FileUtil.enter);
    this.lastMicroDef = CodeGenConstant.COSMART_MOCRO_DEFINITION;
    
    // 2. get all other c code except the necessary c code mentioned above
    Point[] allIncludeHeadLoc       = RegexUtil.findAllMatchStrsLoc(CodeProcessRegexs.HEAD_FILE_REGEX, mergedCodeContent);
    Point[] allMicroDefinitionLoc   = RegexUtil.findAllMatchStrsLoc(CodeProcessRegexs.MICRO_DEFINITION_REGEX, mergedCodeContent);
    List<Point> headAndMicroLoc = new ArrayList<Point>();
    for ( Point point : allIncludeHeadLoc ) 
      headAndMicroLoc.add(point);
    for ( Point point : allMicroDefinitionLoc ) 
      headAndMicroLoc.add(point);
    
    // sort allIncludeHeadLoc and allMicropDefinitionLoc
    BubbleSort(headAndMicroLoc);
    // headAndMicroLoc is now sorted by start offset; the include and define offsets come from
    // separate searches and unsorted would give a gap whose start exceeds its end, making
    // substring throw.
    List<Point> otherCCodeLoc = new ArrayList<Point>();
    getAllCCodeFragment(mergedCodeContent, headAndMicroLoc, otherCCodeLoc);
    
    for ( Point point : otherCCodeLoc )
    {
      // Joins the gaps, which is the merged code with every include and define match removed.
      handledCodeBuf.append(mergedCodeContent.substring(point.x, point.y));
    }
    return handledCodeBuf;
  }
  
  /**
   * Collects the gaps around the removed matches. For content of length 50 with matches (0,10) and
   * (20,30), the gaps are (0,0), (10,20) and (30,50). With no matches the whole content is one gap.
   */
  private void getAllCCodeFragment( String mergedCodeContent, List<Point> headAndMicroLoc, List<Point> otherCCodeLoc )
  {
    for( int i = 0; i < headAndMicroLoc.size() ; i ++ )
    {
      Point tempPoint = new Point(0,0);
      if ( i == 0 )
      {
        tempPoint.x = 0;
        tempPoint.y = headAndMicroLoc.get(0).x;
        otherCCodeLoc.add(tempPoint);
      }
      else
      {
        tempPoint.x = headAndMicroLoc.get(i - 1).y;
        tempPoint.y = headAndMicroLoc.get(i).x;
        otherCCodeLoc.add(tempPoint);
      }
    }
    Point tempPoint = new Point(0,0);
    tempPoint.x = headAndMicroLoc.isEmpty() ? 0 : headAndMicroLoc.get(headAndMicroLoc.size() - 1).y;
    tempPoint.y = mergedCodeContent.length();
    otherCCodeLoc.add(tempPoint);
  }
  
  /**
   * Sorts by x ascending in place by copying coordinates between Point objects instead of moving
   * list slots, so the Points from findAllMatchStrsLoc are modified; ties keep their order.
   */
  private void BubbleSort( List<Point> L )
  {
    Point p1, p2;
    Point tempPoint = new Point(0, 0);
    int length = L.size();
    
    for ( int i = 0 ; i < length ; i ++ )
    {
      for ( int j = 0 ; j < length - i - 1 ; j ++ )
      {
        p1 = L.get(j);
        p2 = L.get(j+1);
        if ( p1.x > p2.x )
        {
          tempPoint.x = p1.x;
          tempPoint.y = p1.y;
          
          p1.x = p2.x;
          p1.y = p2.y;
          
          p2.x = tempPoint.x;
          p2.y = tempPoint.y;
        }
      }
    }
  }
  
  /**
   * For calls [GPIO_Init(), UART_Init()] this appends void Init(), {, four-space-indented
   * GPIO_Init(); and UART_Init(); lines, and a closing brace with no line break after it.
   */
  private String generatorLastBiggestInit( StringBuffer mergeCodeBuf, List<String> functionCallOrderList )
  {
    mergeCodeBuf.append("void Init()" + FileUtil.enter +
                        "{" + FileUtil.enter);
    
    String callinitFucntion;
    for ( Iterator<String> ite = functionCallOrderList.iterator() ; ite.hasNext() ; )
    {
        callinitFucntion = ite.next();
        mergeCodeBuf.append("    " + callinitFucntion + ";" + FileUtil.enter);
    }
    mergeCodeBuf.append("}");
    return mergeCodeBuf.toString();
  }
  
  /**
   * Returns the argument unchanged; append(Object) uses its toString, so function content passes
   * through as is.
   */
  private Object trimString(String initFunction)
  {
    return initFunction;
  }
}
