package org.cysatra.pinconfigproject.codeGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** How the generator merges the init functions of several peripherals. */
public class CodeGeneratorTest {

	static PeripheralInitFunction function(String componentId, String name, String content) {
		PeripheralInitFunction function = new PeripheralInitFunction();
		function.setComponentId(componentId);
		function.setFucntionName(name + "(void)");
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
				function("ffffff012345", "CUSTOM_Init", "#include <stdint.h>\nvoid CUSTOM_Init(void)\n{\n}\n"),
				function("eace89610810", "TIMER0_Init", "#include \"LPC17xx.h\"\n#define PRESCALE 99\nvoid TIMER0_Init(void)\n{\n}\n"),
				function("98cc2ca10810", "UART0_Init", "#include \"LPC17xx.h\"\n#include \"uart.h\"\n#define BAUD 9600\nvoid UART0_Init(void)\n{\n}\n"));
		assertTrue(code, code.startsWith("#include \"LPC17xx.h\"\n#include \"uart.h\"\n#include <stdint.h>\n"
				+ "#define BAUD 9600\n#define PRESCALE 99\n#define COSMART 0x01\n"));
		int uart = code.indexOf("void UART0_Init(void)");
		int timer = code.indexOf("void TIMER0_Init(void)");
		int custom = code.indexOf("void CUSTOM_Init(void)");
		assertTrue(code, uart < timer && timer < custom);
		assertTrue(code, code.endsWith("void Init()\n{\n    UART0_Init(void);\n    TIMER0_Init(void);\n    CUSTOM_Init(void);\n}"));
		assertEquals("UART0_Init(void)", CodeGenerator.getInstance().getFirstInitFunc());
	}

	@Test
	public void keepsFunctionsOfOneComponentInConfigurationOrder() throws Exception {
		String code = merge(function("98cc2ca10810", "UART0_Init", "#include \"uart.h\"\nvoid UART0_Init(void)\n{\n}\n"),
				function("98cc2ca10810", "UART1_Init", "#include \"uart.h\"\nvoid UART1_Init(void)\n{\n}\n"));
		assertTrue(code, code.endsWith("    UART0_Init(void);\n    UART1_Init(void);\n}"));
	}
}
