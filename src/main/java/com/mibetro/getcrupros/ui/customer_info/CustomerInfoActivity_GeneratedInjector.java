/*
 * Declares the one method that injects dependencies into a CustomerInfoActivity.
 */
package com.mibetro.getcrupros.ui.customer_info;

public interface CustomerInfoActivity_GeneratedInjector {
  void injectCustomerInfoActivity(CustomerInfoActivity customerInfoActivity);
}
