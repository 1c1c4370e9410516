package com.solvara.coloringbook;

/**
 * Constant order sets ordinal() values, so reordering changes them.
 */
enum Tool {
    PEN,
    ERASER,
    BUCKET,
    CLEAR,
    STICKER
}
