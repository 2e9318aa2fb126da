/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.lorvaria.app.mvp.model.base;

public interface IBaseModel {
}
