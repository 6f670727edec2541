/*******************************<<config wizard begin>>*******************************
<group> TIMER0 Settings
	<list> Timer Mode
		<0=> Timer
		<1=> Counter Rising Edge
		<2=> Counter Falling Edge
	<code> $TIMER0_MODE$
	<list> Reset On Match
		<1=> True
		<0=> False
	<code> $TIMER0_RESET$
	<input=integer[0-65536]> Prescale
		<default> 99
	<code> $TIMER0_PRESCALE$
	<input=integer> Match Value
		<default> 1000
	<code> $TIMER0_MATCH$
</group>
<group> Counter Input
	<list> Capture Input
		<0=> CAP0.0
		<1=> CAP0.1
	<code> $TIMER0_CAP_INPUT$
</group>
<dep>
	<type> state
	<trigger> TIMER0 Settings -> Timer Mode = Timer
	<action> Counter Input -> Capture Input = disable
</dep>
<dep>
	<type> value
	<trigger> TIMER0 Settings -> Timer Mode != Timer
	<action> TIMER0 Settings -> Prescale = 0
</dep>
********************************<<config wizard end>>********************************/
#include "LPC17xx.h"
#include "timer.h"

#define TIMER0_PRESCALE $TIMER0_PRESCALE$
#define TIMER0_MATCH $TIMER0_MATCH$

void TIMER0_Init(void)
{
    LPC_SC->PCONP |= (1 << 1);
    LPC_TIM0->CTCR = $TIMER0_MODE$ | ($TIMER0_CAP_INPUT$ << 2);
    LPC_TIM0->PR = TIMER0_PRESCALE;
    LPC_TIM0->MR0 = TIMER0_MATCH;
    LPC_TIM0->MCR = 1 | ($TIMER0_RESET$ << 1);
    LPC_TIM0->TCR = 1;
}
