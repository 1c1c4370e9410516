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
		int i = this.width * y + x;

		int j = x;
		do {
					this.pixels[i] = this.fillColor;
					this.visited[i] = true;
					j--;
					i--;
			} while ((j >= 0) && (!this.visited[i]) && (matchesTarget(i)));
		
		// step back to the leftmost filled pixel
		j++;
		
		i = this.width * y + x; 
		
		int k = x;
		
		
	
		do {

				this.pixels[i] = this.fillColor;
				this.visited[i] = true;
				k++;
				i++;
			} while ((k < this.width)
				&& (!this.visited[i]) && (matchesTarget(i)));
	
		// Example: start x = 5 with pixels 3..8 matching; j ends at 3, k ends at 9, so the span
		// queued is (3, 8).
		FillSpan span = new FillSpan(j, k - 1, y);
		this.queue.offer(span);
	}

	/**
	 * At fillTolerance 0 only an exact ARGB match counts. Otherwise each of R, G and B must lie within
	 * tolerance of targetRgb, and alpha is ignored. Tolerance 10 around red 200 accepts 190..210.
	 */
	private boolean matchesTarget(int index) {
		boolean res;
		if (AppState.fillTolerance == 0) {
			if (this.pixels[index] != this.targetColor)
				res = false;
			else
				res = true;
		} else {
			int i = this.pixels[index] >>> 16 & 0xFF;
			int j = this.pixels[index] >>> 8 & 0xFF;
			int k = this.pixels[index] & 0xFF;

			if (Math.abs(i - this.targetRgb[0]) > this.tolerance[0])
				res = false;
			else if (Math.abs(j - this.targetRgb[1]) > this.tolerance[1])
				res = false;
			else if (Math.abs(k - this.targetRgb[2]) > this.tolerance[2])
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
				// k and l index the pixels below and above span.left. They advance with i, so they
				// stay on column i.
				int k = width
						* (1 + span.y) + span.left;
				int l = width * (span.y - 1) + span.left;
				int i1 = span.y - 1;
				int i2 = span.y + 1;
				
				// The y bounds are tested first, so l and k are never read outside the array on
				// the top or bottom row.
				for (int i = span.left; i <= span.right; i++) {
					//上方
					if ((span.y > 0) && (!this.visited[l])
							&& (matchesTarget(l))) {
						fillSpan(i, i1);
					}
						// 下方
					if ((span.y < this.height - 1)
							&& (!this.visited[k]) && (matchesTarget(k))) {
						this.fillSpan(i, i2);
					}
					k++;
					l++;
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
