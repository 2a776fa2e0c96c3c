/*
 * Declares the hook that injects dependencies into a CustomersActivity instance.
 */
package com.mibetro.getcrupros;

public interface CustomersActivity_GeneratedInjector {
  void injectCustomersActivity(CustomersActivity customersActivity);
}
