/*
 * Holds the fixed list of peripheral names as a public array, in the order they are declared.
 */
package org.cysatra.pin.database;

public class PinConfigDataSource {
    public static final String[] peripheralNames = { "CLKPWR",   "NVIC", "GPIO", "PINSEL", "EMAC", "CAN1", "CAN2", "SPI", "SSP0", "SSP1", "I2C0", "I2C1", "I2C2"
                                                   , "I2S", "RIT", "PWM1", "MCPWM", "QEI", "RTC", "ADC", "DAC", "GPDMA", "TIMER0", "TIMER1", "TIMER2"
                                                   , "TIMER3", "WDT", "UART0", "UART1", "USB","UART2","UART3"};
}
