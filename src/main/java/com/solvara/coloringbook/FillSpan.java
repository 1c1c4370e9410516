package com.solvara.coloringbook;

/**
 * One filled run of a row, from left to right inclusive, queued by FloodFill.
 */
final class FillSpan
{
	final int	left;
	final int	right;
	final int	y;

	FillSpan(int left, int right, int y)
	{
		this.left = left;
		this.right = right;
		this.y = y;
	}
}
