/*
 * Three plain constants with no fields or behavior of their own.
 */
package com.lorvaria.app.ui.dialog.buble;

public enum Auto {
    AROUND,

    UP_AND_DOWN,

    LEFT_AND_RIGHT
}
