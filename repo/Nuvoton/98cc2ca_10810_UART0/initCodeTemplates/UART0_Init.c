/*******************************<<config wizard begin>>*******************************
<group> UART0 Settings
	<list> Word Length
		<3=> 8 bits
		<2=> 7 bits
		<1=> 6 bits
		<0=> 5 bits
	<code> $UART0_WORD_LENGTH$
	<list> Parity Enable
		<0=> Disable
		<1=> Enable
	<code> $UART0_PARITY_ENABLE$
	<list> Parity Type
		<0=> Odd
		<1=> Even
		<2=> Forced 1
		<3=> Forced 0
	<code> $UART0_PARITY_TYPE$
	<input=integer[1200-115201]> Baud Rate
		<default> 115200
	<code> $UART0_BAUD$
	<input=float[0.0-5.0]> Baud Error Limit
		<default> 1.5
	<code> $UART0_BAUD_ERROR$
	<input=string[16]> Device Name
		<default> UART0
	<code> $UART0_NAME$
</group>
<group=combination> UART0 Clock
	<list> Divider Select High
		<0=> Off
		<1=> On
	<list> Divider Select Low
		<0=> Off
		<1=> On
	<map>
		<CCLK_DIV_4=>00
		<CCLK_DIV_1=>01
		<CCLK_DIV_2=>10
		<CCLK_DIV_8=>11
	</map>
	<code> $UART0_PCLK$
</group>
<group=pin> UART0 Pins
	<list> TXD0 Pin
		<TXD0=> Enable
		<0=> Disable
	<code> $UART0_TXD_PIN$
	<list> RXD0 Pin
		<RXD0=> Enable
		<0=> Disable
	<code> $UART0_RXD_PIN$
	<list> CTS0 Pin
		<0=> Disable
		<CTS0=> Enable
	<code> $UART0_CTS_PIN$
</group>
<group=or> UART0 Interrupts
	<list> Receive Data Available
		<0=> Disable
		<UART_IER_RBR=> Enable
	<list> Transmit Holding Register Empty
		<0=> Disable
		<UART_IER_THRE=> Enable
	<list> Receive Line Status
		<0=> Disable
		<UART_IER_RLS=> Enable
	<code> $UART0_IER$
</group>
<dep>
	<type> state
	<trigger> UART0 Settings -> Parity Enable = Disable
	<action> UART0 Settings -> Parity Type = disable
</dep>
<dep>
	<type> value
	<trigger> UART0 Settings -> Word Length = 5 bits
	<action> UART0 Settings -> Baud Rate = 9600
</dep>
********************************<<config wizard end>>********************************/
#include "LPC17xx.h"
#include "uart.h"

#define TXD0 (1<<4)
#define RXD0 (1<<6)
#define CCLK_DIV_4 0
#define CCLK_DIV_1 1
#define CCLK_DIV_2 2
#define CCLK_DIV_8 3
#define UART0_BAUD_RATE $UART0_BAUD$
#define UART0_BAUD_ERROR $UART0_BAUD_ERROR$

static const char UART0_NAME[] = "$UART0_NAME$";

void UART0_Init(void)
{
    LPC_SC->PCONP |= (1 << 3);
    LPC_SC->PCLKSEL0 = (LPC_SC->PCLKSEL0 & ~(3 << 6)) | ($UART0_PCLK$ << 6);
    LPC_PINCON->PINSEL0 |= $UART0_TXD_PIN$ | $UART0_RXD_PIN$ | $UART0_CTS_PIN$;
    LPC_UART0->LCR = 0x80 | $UART0_WORD_LENGTH$ | ($UART0_PARITY_ENABLE$ << 3) | ($UART0_PARITY_TYPE$ << 4);
    UART_SetBaudRate(LPC_UART0, UART0_BAUD_RATE, UART0_BAUD_ERROR);
    LPC_UART0->LCR &= ~0x80;
    LPC_UART0->IER = $UART0_IER$;
}
