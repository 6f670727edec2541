/*
 * Drives two private CodeGenerator methods through reflection on the singleton. function() names
 * each PeripheralInitFunction with getFunctionName read from its content, as the generator does.
 * merge() then passes the list to mergeAllPeripheralInitFunction. The assertions fix the output
 * layout: deduplicated includes, then defines, then "#define COSMART 0x01", then the function
 * bodies, and finally an Init() calling each one in body order.
 */
package org.cysatra.pinconfigproject.codeGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** How the generator merges the init functions of several peripherals. */
public class CodeGeneratorTest {

	/** The function as the generator builds it, its name read from the declaration in content. */
	static PeripheralInitFunction function(String componentId, String content) throws Exception {
		Method name = CodeGenerator.class.getDeclaredMethod("getFunctionName", String.class);
		name.setAccessible(true);
		PeripheralInitFunction function = new PeripheralInitFunction();
		function.setComponentId(componentId);
		function.setFucntionName((String) name.invoke(CodeGenerator.getInstance(), content));
		function.setFunctionContent(content);
		return function;
	}

	static String merge(PeripheralInitFunction... functions) throws Exception {
		Method merge = CodeGenerator.class.getDeclaredMethod("mergeAllPeripheralInitFunction", List.class);
		merge.setAccessible(true);
		return (String) merge.invoke(CodeGenerator.getInstance(), Arrays.asList(functions));
	}

	@Test
	public void hoistsIncludesOnceThenDefinesThenOrdersTheFunctions() throws Exception {
		String code = merge(
				function("ffffff012345", "#include <stdint.h>\nvoid CUSTOM_Init()\n{\n}\n"),
				function("eace89610810", "#include \"LPC17xx.h\"\n#define PRESCALE 99\nvoid TIMER0_Init(void)\n{\n}\n"),
				function("98cc2ca10810", "#include \"LPC17xx.h\"\n#include \"uart.h\"\n#define BAUD 9600\nvoid UART0_Init(void)\n{\n}\n"));
		// LPC17xx.h is given by two inputs but listed once, and the defines are also lifted out of
		// their function texts.
		assertTrue(code, code.startsWith("#include \"LPC17xx.h\"\n#include \"uart.h\"\n#include <stdint.h>\n"
				+ "#define BAUD 9600\n#define PRESCALE 99\n#define COSMART 0x01\n"));
		int uart = code.indexOf("void UART0_Init(void)");
		int timer = code.indexOf("void TIMER0_Init(void)");
		int custom = code.indexOf("void CUSTOM_Init()");
		// The inputs come custom, TIMER0, UART0, yet the bodies appear UART0, TIMER0, custom, so
		// the order does not follow input order.
		assertTrue(code, uart < timer && timer < custom);
		assertTrue(code, code.endsWith("void Init()\n{\n    UART0_Init();\n    TIMER0_Init();\n    CUSTOM_Init();\n}"));
		// getFirstInitFunc reads state left by the merge above, so it only holds after merge has
		// run.
		assertEquals("UART0_Init()", CodeGenerator.getInstance().getFirstInitFunc());
	}

	@Test
	public void keepsFunctionsOfOneComponentInConfigurationOrder() throws Exception {
		// Both inputs share one component id and keep their given order.
		String code = merge(function("98cc2ca10810", "#include \"uart.h\"\nvoid UART0_Init(void)\n{\n}\n"),
				function("98cc2ca10810", "#include \"uart.h\"\nvoid UART1_Init(void)\n{\n}\n"));
		assertTrue(code, code.endsWith("    UART0_Init();\n    UART1_Init();\n}"));
	}

	@Test
	public void keepsCodeWithNoIncludeOrDefine() throws Exception {
		String code = merge(function("98cc2ca10810", "void UART0_Init(void)\n{\n}\n"));
		// With no include or define, the marker define opens the output directly.
		assertTrue(code, code.startsWith("#define COSMART 0x01\nvoid UART0_Init(void)"));
	}
}
