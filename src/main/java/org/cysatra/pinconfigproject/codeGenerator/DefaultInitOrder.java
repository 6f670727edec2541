package org.cysatra.pinconfigproject.codeGenerator;

/**
 * Component ids in the order their init functions are emitted and called. Ids not listed here come
 * after them.
 */
public interface DefaultInitOrder
{

  /**
   *  default init function , according to the component Id of the peripheral.
   */
  String[] Nuvoton = 
  { 
      "98cc2ca10810",
      "eace89610810",
      "9ec0e4110810",
      "d6be8a210810",
      "4242be210810",
      "aa848f310810",
      "2f97bf910810",
      "841132710810",
      "291a69a10810",
      "8332fce10810",
      "0c8c62710126",
      "00b815810810",
      "5cee63310810",
      "fc955281092",
      "338933210810",
      "c498c7510810",
  };
}
