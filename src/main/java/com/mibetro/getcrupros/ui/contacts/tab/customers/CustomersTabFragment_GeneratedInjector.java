/*
 * Declares one operation that receives a CustomersTabFragment to inject into.
 */
package com.mibetro.getcrupros.ui.contacts.tab.customers;

public interface CustomersTabFragment_GeneratedInjector {
  void injectCustomersTabFragment(CustomersTabFragment customersTabFragment);
}
