package com.solvara.coloringbook;

/**
 * The pens of the pen dialog; each draws a different stroke on PaintingView.
 */
public enum PenType
{
	PENCIL, CRAYON, WATER_BRUSH, PEN
}
