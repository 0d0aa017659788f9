/*
 * Contract for objects that report a string identifier through getId.
 */
package com.zenlanor.elegant.model;

public abstract interface IdProvider
{
  public abstract String getId();
}
