package com.solvara.coloringbook;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.solvara.coloringbook.config.AppState;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Scanline flood fill over a pixel copy of the bitmap. Each filled span is queued, and the rows
 * above and below it are searched for new seeds.
 */
public final class FloodFill {
	private Bitmap bitmap = null;

	private int height;

	private int width;

	private int targetColor;

	private int fillColor;

	/**
	 * Per-channel tolerance for red, green and blue. It stays zero until setTolerance, which means
	 * an exact channel match.
	 */
	private int tolerance[] = new int[3];

	private int[] pixels;

	private int[] targetRgb;

	/**
	 * Marks filled pixels so no pixel is seeded twice. It is recreated on every floodFill call.
	 */
	private boolean[] visited;

	private Queue queue;

	public FloodFill(Bitmap bitmap, int targetColor, int fillColor) {
		this.width = 0;
		this.height = 0;
		this.pixels = null;
		this.fillColor = 0;
		this.targetRgb = new int[3];
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		this.bitmap = bitmap;
		this.pixels = new int[this.width * this.height];
		this.bitmap.getPixels(this.pixels, 0, this.width, 0, 0, this.width,
				this.height);
		this.fillColor = fillColor;
		this.targetColor = targetColor;
		// targetRgb is the reference color for matching, taken from targetColor. fillColor is only
		// the color that gets written.
		this.targetRgb[0] = Color.red(targetColor);
		this.targetRgb[1] = Color.green(targetColor);
		this.targetRgb[2] = Color.blue(targetColor);
	}

	/**
	 * Extends the fill left and right from (x, y) while pixels are unvisited and match, then
	 * queues the span. The start pixel is always filled.
	 */
	private void fillSpan(int x, int y) {
		int index = this.width * y + x;

		int left = x;
		do {
					this.pixels[index] = this.fillColor;
					this.visited[index] = true;
					left--;
					index--;
			} while ((left >= 0) && (!this.visited[index]) && (matchesTarget(index)));
		
		// step back to the leftmost filled pixel
		left++;
		
		index = this.width * y + x; 
		
		int right = x;
		
		
	
		do {

				this.pixels[index] = this.fillColor;
				this.visited[index] = true;
				right++;
				index++;
			} while ((right < this.width)
				&& (!this.visited[index]) && (matchesTarget(index)));
	
		// Example: start x = 5 with pixels 3..8 matching; left ends at 3, right ends at 9, so the
		// span queued is (3, 8).
		FillSpan span = new FillSpan(left, right - 1, y);
		this.queue.offer(span);
	}

	/**
	 * At fillTolerance 0 only an exact ARGB match counts. Otherwise each of R, G and B must lie
	 * within tolerance of targetRgb, and alpha is ignored. Tolerance 10 around red 200 accepts
	 * 190..210.
	 */
	private boolean matchesTarget(int index) {
		boolean res;
		if (AppState.fillTolerance == 0) {
			if (this.pixels[index] != this.targetColor)
				res = false;
			else
				res = true;
		} else {
			int red = this.pixels[index] >>> 16 & 0xFF;
			int green = this.pixels[index] >>> 8 & 0xFF;
			int blue = this.pixels[index] & 0xFF;

			if (Math.abs(red - this.targetRgb[0]) > this.tolerance[0])
				res = false;
			else if (Math.abs(green - this.targetRgb[1]) > this.tolerance[1])
				res = false;
			else if (Math.abs(blue - this.targetRgb[2]) > this.tolerance[2])
				res = false;
			else
				res = true;
		}

		return res;
	}

	/**
	 * The same tolerance is applied to all three channels.
	 */
	public final void setTolerance(int tolerance) {
		this.tolerance = new int[] { tolerance, tolerance, tolerance };
	}

	public final void floodFill(int floodX, int floodY) {
		synchronized (this) {
			// Fresh state on each call, under the instance lock, so fills on one instance never
			// share a queue or visited array.
			this.visited = new boolean[this.pixels.length];
			this.queue = new LinkedList();

			// with a zero red channel, take the reference color from the tapped pixel
			if (this.targetRgb[0] == 0) {
				int seedPixel = this.pixels[floodX + floodY * this.width];
				this.targetRgb[0] = (0xFF & seedPixel >> 16);
				this.targetRgb[1] = (0xFF & seedPixel >> 8);
				this.targetRgb[2] = (0xFF & seedPixel);
			}
			this.fillSpan(floodX, floodY);

			while (queue.size() > 0) {
				FillSpan span = (FillSpan) this.queue.remove();
				// below and above index the pixels under and over span.left. They advance with i, so
				// they stay on column i.
				int below = width
						* (1 + span.y) + span.left;
				int above = width * (span.y - 1) + span.left;
				int aboveY = span.y - 1;
				int belowY = span.y + 1;
				
				// The y bounds are tested first, so above and below are never read outside the array
				// on the top or bottom row.
				for (int i = span.left; i <= span.right; i++) {
					//上方
					if ((span.y > 0) && (!this.visited[above])
							&& (matchesTarget(above))) {
						fillSpan(i, aboveY);
					}
						// 下方
					if ((span.y < this.height - 1)
							&& (!this.visited[below]) && (matchesTarget(below))) {
						this.fillSpan(i, belowY);
					}
					below++;
					above++;
				}

			}

			// Setting pixels on a recycled bitmap throws, so in that case the fill is discarded.
			if (!this.bitmap.isRecycled()) {
				this.bitmap.setPixels(this.pixels, 0, this.width, 0, 0,
						this.width, this.height);
			}
		}
	}
}
