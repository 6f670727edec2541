/*
 * A mutable bean with three independent string fields and plain accessors. Each field is null
 * until it is set, and no setter checks its argument.
 */
package org.cysatra.pinconfigproject.codeGenerator;

/**
 * One configured peripheral's init function, with the component id that orders it.
 */
public class PeripheralInitFunction
{
  private String componentId;
  private String functionContent;
  private String fucntionName;

  public String getComponentId()
  {
    return componentId;
  }

  public void setComponentId( String componentId )
  {
    this.componentId = componentId;
  }

  public String getFunctionContent()
  {
    return functionContent;
  }

  public void setFunctionContent( String functionContent )
  {
    this.functionContent = functionContent;
  }

  public String getFucntionName()
  {
    return fucntionName;
  }

  public void setFucntionName( String fucntionName )
  {
    this.fucntionName = fucntionName;
  }
}
