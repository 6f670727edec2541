/*
 * Constants for the C code generator, implicitly public static final as interface fields: header
 * identifiers, preprocessor command and flags, two macro-name tables, a batch file name, marker
 * strings, and a banner comment for an Init.c file.
 */
package org.cysatra.pinconfigproject.codeGenerator;

import org.cysatra.pin.util.FileUtil;

public interface CodeGenConstant
{
  /**
   * Each entry is two parts joined by one underscore; some entries match DefaultInitOrder.Nuvoton
   * IDs once the underscore is dropped, as 98cc2ca_10810 and 98cc2ca10810 do.
   */
  String[] HEAD_FILE_SET = 
  { 
      "bfabb10_10724",
      "0c23dfa_10810",
      "98cc2ca_10810",
      "aa0dd59_101228",
      "b195412_101228",
      "b819385_10810",
      "d6be8a2_10810",
      "4bf1e25_10115",
      "e8316c8_11113",
      "df1235a_1087",
      "8dff799_101011",
      "b385f75_11113",
      "e20bb2d_11113",
      "7336134_11113",
      "6275d3e_11113",
      "ddab5a6_11113",
      "4fb50d0_11331"
  };

  
  String PRECOMPILE_TOOL = "arm-none-eabi-gcc.exe";
  /**
   * Standard gcc flags: -E stops after preprocessing, -C keeps comments, -P omits linemarkers, and
   * -dD keeps #define directives in the output.
   */
  String PRECOMPILE_PARAMENT = "-E -C -P -dD";
  /**
   * Paired by index with ANTI_PRECOMPILE_MICRO_SOLUTION; the two arrays have the same length and
   * order, so inserting or removing an entry in one needs the same change in the other.
   */
  String[] ANTI_PRECOMPILE_MICRO_PROBLEM = 
  { 
      "REG32WRITE", "UNLOCKREG", "LOCKREG", "REGCOPY","CLEAR", 
      "GPIOA->", "GPIOB->", "GPIOC->", "GPIOD->", "GPIOE->", 
      "GPIO_DBNCECON->", 
      "UART0->", "UART1->", "UART2->", 
      "TIMER0->", "TIMER1->", "TIMER2->", "TIMER3->",
      "WDT->", 
      "SPI0->", "SPI1->", "SPI2->", "SPI3->", 
      "I2C0->", "I2C1->", 
      "I2S->",
      "RTC->", 
      "ADC->", "ACMP->", 
      "SYSCLK->", "SYS->", "SYSINT->", 
      "FMC->", 
      "PS2->", 
      "CAN0->", 
      "USBD->", 
      "PDMA0->", "PDMA1->", "PDMA2->", "PDMA3->", "PDMA4->",
      "PDMA5->", "PDMA6->", "PDMA7->", "PDMA8->", "PDMA9->", "PDMA_GCR->",
      "PWMA->", "PWMB->"
  };
  String[] ANTI_PRECOMPILE_MICRO_SOLUTION = 
  { 
      "REG32WRITE_XXX", "UNLOCKREG_XXX", "LOCKREG_XXX", "REGCOPY_XXX","CLEAR_XXX->", 
      "GPIOA_XXX->", "GPIOB_XXX->", "GPIOC_XXX->", "GPIOD_XXX->", "GPIOE_XXX->", 
      "GPIO_DBNCECON_XXX->", 
      "UART0_XXX->", "UART1_XXX->", "UART2_XXX->", 
      "TIMER0_XXX->", "TIMER1_XXX->", "TIMER2_XXX->", "TIMER3_XXX->",
      "WDT_XXX->", 
      "SPI0_XXX->", "SPI1_XXX->", "SPI2_XXX->", "SPI3_XXX->", 
      "I2C0_XXX->", "I2C1_XXX->", 
      "I2S_XXX->",
      "RTC_XXX->", 
      "ADC_XXX->", "ACMP_XXX->", 
      "SYSCLK_XXX->", "SYS_XXX->", "SYSINT_XXX->", 
      "FMC_XXX->", 
      "PS2_XXX->", 
      "CAN0_XXX->", 
      "USBD_XXX->", 
      "PDMA0_XXX->", "PDMA1_XXX->", "PDMA2_XXX->", "PDMA3_XXX->", "PDMA4_XXX->",
      "PDMA5_XXX->", "PDMA6_XXX->", "PDMA7_XXX->", "PDMA8_XXX->", "PDMA9_XXX->", "PDMA_GCR_XXX->",
      "PWMA_XXX->", "PWMB_XXX->"
  }; 
  
  String PRECOMPILE_FILE_NAME = "precompile_exec.bat";
  
  boolean IS_ENABLE_CODE_HANDLE_FUNCTION = true;
  /**
   * CodeGenerator appends this after every collected #define and records it as lastMicroDef.
   */
  String COSMART_MOCRO_DEFINITION = "#define COSMART 0x01";
  String PUT_A_NEW_LINE_HERE = "//PUT_A_NEW_LINE_HERE";
  String CYSATRA_COMMENT_TIME = "CURRENT_TIME";
  String CYSATRA_COPY_RIGHT_COMMENT = 
      "/*************************************************************" + FileUtil.enter +
          " * @file      : Init.c" + FileUtil.enter +
          " * @brief     : Perpheral Init Functions" + FileUtil.enter +
          " * @version   : 1.0" + FileUtil.enter +
          " * @date      : " + CYSATRA_COMMENT_TIME + FileUtil.enter +
          " * @author    : Created by CoSmart 1.0" + FileUtil.enter +
          "**************************************************************/" + FileUtil.enter;
  
}
