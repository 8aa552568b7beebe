/*
 * Stand-in for the chart library's chart factory (org.achartengine.ChartFactory; AChartEngine, which
 * no package registry serves), written for report/widget/TrendChartBuilder. getCubeLineChartView(...)
 * returns a plain view that keeps the dataset and renderer it is given and draws each series as
 * straight line segments in the renderer's window, with the point marks, axes and text labels; it does
 * not smooth the lines.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;
import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public final class ChartFactory {

	private ChartFactory() {
	}

	/** The cubic line chart view; the smoothness is not used. */
	public static View getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, float smoothness) {
		return new ChartView(context, dataset, renderer);
	}

	public static final class ChartView extends View {
		public final XYMultipleSeriesDataset dataset;
		public final XYMultipleSeriesRenderer renderer;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
			super(context);
			this.dataset = dataset;
			this.renderer = renderer;
		}

		private float x(double x) {
			int left = renderer.margins[1];
			return (float) (left + (x - renderer.xMin) / (renderer.xMax - renderer.xMin)
					* (getWidth() - left - renderer.margins[3]));
		}

		/** The plot's bottom edge: the bottom margin and a line of X labels lie below it. */
		private float bottom() {
			return getHeight() - renderer.margins[2] - renderer.labelsTextSize;
		}

		private float y(double y) {
			float bottom = bottom();
			return (float) (bottom - (y - renderer.yMin) / (renderer.yMax - renderer.yMin)
					* (bottom - renderer.margins[0]));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int left = renderer.margins[1];
			int top = renderer.margins[0];
			int right = getWidth() - renderer.margins[3];
			float bottom = bottom();
			canvas.drawColor(renderer.marginsColor);
			paint.setColor(renderer.axesColor);
			paint.setStrokeWidth(1);
			canvas.drawLine(left, bottom, right, bottom, paint);
			canvas.drawLine(left, top, left, bottom, paint);

			canvas.save();
			canvas.clipRect(left, top, right, bottom);
			List<XYSeries> series = dataset.series;
			for (int i = 0; i < series.size() && i < renderer.renderers.size(); i++) {
				XYSeriesRenderer seriesRenderer = renderer.renderers.get(i);
				List<double[]> points = series.get(i).points;
				paint.setColor(seriesRenderer.color);
				paint.setStrokeWidth(seriesRenderer.lineWidth);
				for (int j = 0; j < points.size(); j++) {
					double[] point = points.get(j);
					if (j > 0) {
						double[] previous = points.get(j - 1);
						canvas.drawLine(x(previous[0]), y(previous[1]), x(point[0]), y(point[1]), paint);
					}
					if (seriesRenderer.pointStyle != null) {
						paint.setStyle(seriesRenderer.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
						canvas.drawCircle(x(point[0]), y(point[1]), renderer.pointSize, paint);
						paint.setStyle(Paint.Style.STROKE);
					}
				}
			}
			canvas.restore();

			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setTextSize(renderer.labelsTextSize);
			paint.setColor(renderer.xLabelsColor);
			paint.setTextAlign(renderer.xLabelsAlign);
			for (Map.Entry<Double, String> label : renderer.xTextLabels.entrySet()) {
				if (label.getKey() >= renderer.xMin && label.getKey() <= renderer.xMax) {
					canvas.drawText(label.getValue(), x(label.getKey()), bottom + renderer.labelsTextSize, paint);
				}
			}
			paint.setColor(renderer.yLabelsColor);
			paint.setTextAlign(renderer.yLabelsAlign);
			for (Map.Entry<Double, String> label : renderer.yTextLabels.entrySet()) {
				canvas.drawText(label.getValue(), left - 4, y(label.getKey()) + renderer.labelsTextSize / 3, paint);
			}
		}
	}
}
