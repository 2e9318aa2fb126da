/*
 * Empty class with no fields or methods, usable only as a type.
 */
package com.lorvaria.app.bean;

public class ProvinceCityBean {
}
