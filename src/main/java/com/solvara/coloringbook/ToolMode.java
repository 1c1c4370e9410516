/*
 * Enumerates five tool modes: pen, eraser, bucket, clear and sticker.
 */
package com.solvara.coloringbook;

enum ToolMode {
    PEN,
    ERASER,
    BUCKET,
    CLEAR,
    STICKER
}
