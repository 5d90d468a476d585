/*
 * Renders every screen of the BLE scanner onto a SurfaceView from the loop in run(), reading and
 * updating the state held in the shared BLE object. The surface callbacks set and clear
 * ble.surfaceReady, and run() draws only when the holder's surface is valid and a canvas can be
 * locked. After the loading ring is done, each frame eases the radar scale and dots and updates
 * running averages while live. It then dispatches on ble.screen to drawDeviceTable with
 * drawBarGraph or drawTimeGraph, drawRadar, drawDeviceList with drawDeviceRow, or the BLE detail
 * helpers. drawStatus and the tab and button bitmaps come last, so they sit over the content, and
 * the canvas is then posted.
 */
package app.ble.scan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvalor.ble.BLE;

import java.util.Locale;

// SurfaceView whose render loop draws the current BLE screen on its own thread.
public final class BleScanView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
	/**
	 * Shared state object: every draw method reads layout, paints, device arrays and gesture
	 * values from it, and writes back scroll limits, axis ranges, smoothed levels and the current
	 * frame's canvas.
	 */
	public final BLE ble;

	/**
	 * A thread reference for running this view's run() loop; this class stores it but never starts
	 * or joins it.
	 */
	public Thread thread = null;
	/**
	 * run() keeps producing frames while this is true, checking it once at the top of each pass.
	 */
	public boolean running = false;

	/**
	 * A field initializer, so it runs before the constructor body and the callback registration
	 * below already has a holder.
	 */
	public final SurfaceHolder holder = getHolder();

	/**
	 * Construction only records the shared state and registers for surface events; no drawing
	 * starts here.
	 */
	public BleScanView(BLE ble, Context context) {
		super(context);

		this.ble = ble;
		// Registering this view is how surfaceReady in BLE gets set and cleared by the callbacks
		// below.
		holder.addCallback(this);
	}

	// onTouch ignores events until the surface exists.
	@Override public void surfaceCreated(SurfaceHolder holder) {
		ble.surfaceReady = true;
	}

	/**
	 * Size and format changes need no handling here because every layout value used for drawing is
	 * read from BLE on each frame.
	 */
	@Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Cleared as soon as the surface goes away, so the flag matches the surface's lifetime.
	 */
	@Override public void surfaceDestroyed(SurfaceHolder holder) {
		ble.surfaceReady = false;
	}

	/**
	 * Draws the connection status strip. While a drag has moved, all of it shifts by sliderOffset,
	 * and the areas outside dragLeftX..dragRightX are masked at the end.
	 */
	public final void drawStatus() {
		BLE ble = this.ble;
		// hx is the horizontal shift for the strip's contents; it stays 0 unless a drag is in
		// progress and has actually moved.
		float hx = 0;
		if(ble.sliderDragging) { if(ble.sliderMoved) hx = hx + ble.sliderOffset; }
		// While an entry is held over the strip, only the drop hint is drawn; none of the status
		// text or the masking below is drawn in that case.
		if(ble.entryOverSlider) {
			ble.canvas.drawRect(ble.sliderLeft + ble.borderInset, ble.sliderTop + ble.borderInset, ble.sliderRight - ble.borderInset, ble.sliderBottom - ble.borderInset, ble.navyFillPaint);
			ble.canvas.drawText("Drop here to connect to BLE device", ble.messageX, ble.messageY, ble.grayTextRule);
		} else {
			// Name and address appear in any of the three link states: connection pending,
			// discovering services, or connected.
			if(ble.connectionPending | ble.discoveringServices | ble.connected) {
				// The navy background follows the finger only once the drag has moved; before that
				// this method draws no background behind the text.
				if(ble.sliderDragging) { if(ble.sliderMoved)
					ble.canvas.drawRect(ble.sliderLeft + hx + ble.borderInset, ble.sliderTop + ble.borderInset, ble.sliderRight + hx - ble.borderInset, ble.sliderBottom - ble.borderInset, ble.navyFillPaint);
				}

				// A device without a name shows ???; the two trailing spaces become the gap before
				// the address because the measured width includes them.
				String s = ble.selectedName;
				if(s == null) s = "???";
				s = s + "  ";

				ble.statusNamePaint.setColor(Color.rgb(ble.selectedRed, ble.selectedGreen, ble.selectedBlue));
				ble.canvas.drawText(s, ble.textStartX + hx, ble.nameBaseline, ble.statusNamePaint);
				// afterNamePosition is the name's pixel width, so the address would start that far
				// right of textStartX.
				float afterNamePosition = ble.statusNamePaint.measureText(s);
				String s2 = ble.selectedAddress + ".";

				// The fit test measures the address plus a period. Example: textStartX 20, a 300
				// px name and a 250 px address against sliderRight 500 give 570, so the address is
				// right-aligned instead.
				float width = ble.grayCenterLabel.measureText(s2);
				if(ble.textStartX + afterNamePosition + width > ble.sliderRight) {
					// Address does not fit after the name: right-align it and fade its left edge
					ble.canvas.drawRect(ble.sliderRight + hx - width, ble.sliderTop, ble.screenWidth, ble.sliderBottom, ble.borderPaint);
					// The borderPaint rectangle first blanks everything from the address start to
					// the screen edge, so a long name cannot show through the address drawn over
					// it.
					ble.canvas.drawText(ble.selectedAddress, ble.sliderRight + hx - width, ble.nameBaseline, ble.grayCenterLabel);
					float x3 = ble.sliderRight - width;
					// Ten vertical lines are drawn with alpha 234, 210 and so on down to 18, each
					// one pixel further left, darkest at the address edge and fading into the name
					// beside it.
					for(int j = 234; j > 0; j = j - 24) {
						ble.blackStrokePaint.setAlpha(j);
						ble.canvas.drawLine(x3 + hx, ble.sliderTop, x3 + hx, ble.sliderBottom, ble.blackStrokePaint);
						x3 = x3 - 1;
					}
				} else {
					// When it fits, the address follows the name on the same baseline with no
					// masking.
					ble.canvas.drawText(ble.selectedAddress, ble.textStartX + hx + afterNamePosition, ble.nameBaseline, ble.grayCenterLabel);
				}
			}

			// Exactly one status line is chosen, in the order pending, discovering, connected,
			// Bluetooth off, then scanning state; the first condition that holds wins.
			if(ble.connectionPending) {// Draw Connecting to ...
				ble.canvas.drawText("Connecting to:", ble.textStartX + hx, ble.statusBaseline, ble.grayTextBase);
			} else {
				if(ble.discoveringServices) {// Draw Discovering ...
					ble.canvas.drawText("Discovering BLE services for:", ble.textStartX + hx, ble.statusBaseline, ble.grayTextBase);
				} else {
					if(ble.connected) {// Draw Connected to ...
						ble.canvas.drawText("Connected to:", ble.textStartX + hx, ble.statusBaseline, ble.grayTextBase);
					} else {
						// With Bluetooth off the message appears only once permissionRequestState
						// is 2; in any other state the strip shows no status text at all.
						if(!ble.bluetoothEnabled) {
							if(ble.permissionRequestState == 2) ble.canvas.drawText("Bluetooth not turned on yet", ble.messageX, ble.messageY, ble.grayTextRule);
						} else {// Draw Not Connected ...
							// Without location permission the notice takes two lines, placed on
							// the status and name baselines rather than the single message
							// position.
							if(ble.hasLocationPermission) {
								ble.canvas.drawText("Not Connected.  Just Discovering.", ble.messageX, ble.messageY, ble.grayTextRule);
							} else {
								ble.canvas.drawText(" Bluetooth discovery requires", ble.messageX, ble.statusBaseline, ble.grayTextRule);
								ble.canvas.drawText("Location Permission.", ble.messageX, ble.nameBaseline, ble.grayTextRule);
							}
						}
					}
				}
			}

			// Mask the areas beside the dragged status bar
			if(ble.sliderDragging) { if(ble.sliderMoved) {
				// These two rectangles hide whatever the shifted text drew outside dragLeftX to
				// dragRightX, so the moving strip looks clipped to its slot.
				ble.canvas.drawRect(0, ble.sliderTop, ble.dragLeftX, ble.sliderBottom, ble.borderPaint);
				ble.canvas.drawRect(ble.dragRightX, ble.sliderTop, ble.screenWidth, ble.sliderBottom, ble.borderPaint);
			} }
		}
	}

	/**
	 * Draws the RSSI bar chart for devices marked in shownInGraphs, updating the shared smoothed
	 * levels, autoscale limits, bar count, scroll offset and axis range as it goes. Pinch and
	 * one-finger drag scale and shift the view relative to the values saved at touch-down.
	 */
	public final void drawBarGraph() {
		BLE ble = this.ble;

		// Compute axis settings
		float fy = 1.0f;
		float fx = 1.0f;
		float fdy = 0;
		float fdx = 0;

		// Two-finger zoom
		if(ble.padPointerCount == 2) {
			// fy is the start spread over the current spread, each floored at 20 px so tiny or
			// zero distances cannot blow it up. Fingers spreading from 100 to 200 px give fy 0.5,
			// halving the visible level range.
			fy = Math.abs(ble.secondPointerStartY - ble.firstPointerStartY);
			if(fy < 20) fy = 20;
			float dy = Math.abs(ble.secondPointerY - ble.firstPointerY);
			if(dy < 20) dy = 20;
			fy = fy / dy;

			// fx uses the horizontal spread with a 30 px floor; it later scales the number of bar
			// slots, so spreading the fingers shows fewer, wider bars.
			fx = Math.abs(ble.secondPointerStartX - ble.firstPointerStartX);
			if(fx < 30) fx = 30;
			dy = Math.abs(ble.secondPointerX - ble.firstPointerX);
			if(dy < 30) dy = 30;
			fx = fx / dy;
		}

		// One-finger pan
		if(ble.padPointerCount == 1) {
			// Pan values are the finger's travel as a fraction of the plot size. Dragging down by
			// half the plot height gives fdy 0.5, which moves the level centre up by half the
			// floor-to-ceiling range.
			fdy = ((-ble.firstPointerStartY) + ble.firstPointerY) / ble.plotHeight;
			fdx = ((-ble.firstPointerStartX) + ble.firstPointerX) / ble.plotWidth;
		}

		// Get max and min level for each device
		int scanDeviceCount = 0;
		// min and max start at 1000 and −1000 so the first nonzero reading replaces both; if none
		// is found max stays below min and autoscale is skipped.
		int min = 1000;
		int max = -min;
		for(int i = 0; i < ble.listDeviceCount; ++i) {
			// scanDeviceCount counts every shown device, with or without readings, so each shown
			// device keeps a slot in the chart.
			if(!ble.shownInGraphs[i]) continue;
			++scanDeviceCount;

			if(ble.readingCounts[i] > 0) {
				// historyHead points one past the newest entry of a 200-slot ring, so the newest
				// reading sits at head − 1, wrapping from −1 to 199.
				int c = ble.historyHead[i] - 1; if(c < 0) c = c + 200;
				int l = ble.levelHistory[i][c];
				// A zero entry counts as no reading: it leaves min and max alone and resets the
				// displayed level to 0.
				if(l != 0) {
					if(l < min) min = l;
					if(l > max) max = l;

					// Smooth the displayed level towards the latest reading
					float dl = l - ble.levels[i];
					// The displayed level closes the gap at twice the gap per second and never
					// overshoots. Example: shown −80, reading −60 and frameSeconds 0.1 give a step
					// of 4, so −76; at frameSeconds 0.5 or more it jumps straight to −60.
					if(dl > 0.0f) {
						dl = ble.frameSeconds * 2.0f * dl;
						if(dl > (l - ble.levels[i])) {
							dl = (l - ble.levels[i]);
						}
						ble.levels[i] = ble.levels[i] + dl;
					} else {
						// The falling case mirrors the rising one with the clamp reversed, so the
						// level never drops past the reading.
						if(dl < 0.0f) {
							dl = ble.frameSeconds * 2.0f * dl;
							if(dl < (l - ble.levels[i])) {
								dl = (l - ble.levels[i]);
							}
							ble.levels[i] = ble.levels[i] + dl;
						}
					}
				} else {
					ble.levels[i] = l;
				}
			}
		}

		// Autoscale runs only when at least one reading set min and max inside ±900.
		if(ble.levelGraphAutoscale) {
			if(max >= min) {
				if(max > -900) {
					if(min < 900) {
						// Readings are rounded outward to tens. Example: min −87 and max −42 give
						// −90 and −40, so a floor above −90 becomes −100 and a ceiling below −40
						// becomes −30.
						int roundedMin = ((int)Math.floor(0.1f * min)) * 10;
						int roundedMax = ((int)Math.ceil(0.1f * max)) * 10;
						if(ble.levelFloor > roundedMin) ble.levelFloor = roundedMin - 10;
						if(ble.levelCeil < roundedMax) ble.levelCeil = roundedMax + 10;
						// The limits also shrink back once they sit more than 25 beyond the
						// rounded values, again keeping 10 of margin, so the scale follows
						// readings in both directions.
						if(ble.levelFloor < roundedMin - 25) ble.levelFloor = roundedMin - 10;
						if(ble.levelCeil > roundedMax + 25) ble.levelCeil = roundedMax + 10;
						// After autoscale the floor is at most −90 and at least −150, and the
						// ceiling is at most 0.
						if(ble.levelFloor > -90.0f) ble.levelFloor = -90.0f;
						if(ble.levelCeil > 0.0f) ble.levelCeil = 0.0f;
						if(ble.levelFloor < -150.0f) ble.levelFloor = -150.0f;
						// A span under 40 is widened by raising the ceiling. Example: floor −90
						// and ceiling −60 become −90 and −50.
						if(ble.levelCeil - ble.levelFloor < 40.0f) ble.levelCeil = ble.levelFloor + 40.0f;
					}
				}
			}
		}

		if(ble.scanPaused) {
			// Horizontal zoom and scroll apply only while scanPaused is set. Otherwise every
			// selected device gets one slot and the scroll resets. barCountScaled stays between 1
			// and the number of selected devices.
			ble.barCountScaled = ble.padBarCountAtDown * fx;
			if(ble.barCountScaled > scanDeviceCount) ble.barCountScaled = scanDeviceCount;
			if(ble.barCountScaled < 1.0f) ble.barCountScaled = 1.0f;
		} else {
			// While live, the shown count and its touch-down base both equal the number of shown
			// devices, so no horizontal zoom applies.
			ble.barCountScaled = ble.padBarCountAtDown = scanDeviceCount;
		}

		if(ble.scanPaused) {
			// X axis scroll offset
			ble.scrollOffsetX = ble.padScrollAtDown + (-fdx * ble.barCountScaled);
			if(ble.scrollOffsetX > scanDeviceCount - ble.barCountScaled) ble.scrollOffsetX = scanDeviceCount - ble.barCountScaled;
			if(ble.scrollOffsetX < 0.0f) ble.scrollOffsetX = 0.0f;
		} else {
			// Clearing padScrollAtDown as well means the paused branch starts from the first
			// device next time.
			ble.scrollOffsetX = 0.0f; ble.padScrollAtDown = 0.0f;
		}

		// Calculate Y axis limits
		float centerLevel = 0.5f * (ble.levelCeil - ble.levelFloor) + ble.levelFloor;
		// shiftedCenter is the middle of the floor-to-ceiling range moved by the pan fraction of
		// that range.
		float shiftedCenter = centerLevel + (fdy * (ble.levelCeil - ble.levelFloor));
		// The axis is the floor-to-ceiling range scaled by fy about the shifted centre. Example:
		// floor −100, ceiling −20, fy 0.5 and fdy 0 give −80 to −40.
		ble.axisMin = shiftedCenter - (fy * (centerLevel - ble.levelFloor));
		ble.axisMax = shiftedCenter + (fy * (ble.levelCeil - centerLevel));
		// A range past −150 or 0 is slid back inside while keeping its zoomed span, then clamped
		// again in case that span itself exceeds 150.
		if(ble.axisMin < -150.0f) {ble.axisMin = -150.0f; ble.axisMax = -150.0f + fy * (ble.levelCeil - ble.levelFloor);}
		if(ble.axisMax > 0.0f) { ble.axisMax = 0.0f; ble.axisMin = 0.0f - (fy * (ble.levelCeil - ble.levelFloor));}
		if(ble.axisMax > 0) ble.axisMax = 0.0f;
		if(ble.axisMin < -150.0f) ble.axisMin = -150.0f;
		// At least 30 units stay visible; widening goes down from axisMax unless that passes −150,
		// in which case the axis becomes −150 to −120.
		if(ble.axisMax - ble.axisMin < 30) {ble.axisMin = ble.axisMax - 30; if(ble.axisMin < -150.0f) {ble.axisMin = -150.0f; ble.axisMax = -150.0f + 30;}}

		// Draw grid
		ble.canvas.drawRect(ble.plotLeft, ble.plotTop, ble.plotLeft + ble.plotWidth, ble.plotTop + ble.plotHeight, ble.darkFillAlt);
		ble.canvas.drawRect(ble.plotLeft, ble.plotTop, ble.plotLeft + ble.plotWidth, ble.plotBottom, ble.lightBlueStrokePaint);

		// levelHeightDelta is the pixel distance between gridlines 10 units apart. Example:
		// plotHeight 400 over an axis of −100 to −20 gives 50 px.
		float levelHeightDelta = ble.plotHeight * 10.0f / (ble.axisMax - ble.axisMin);
		// The first gridline is the lowest multiple of ten not below axisMin; for example axisMin
		// −95 starts the grid at −90.
		int levelHeight = (int) (Math.ceil(ble.axisMin / 10.0f) * 10.0f);
		// Canvas y grows downward, so the level's fraction of the axis is subtracted from
		// plotBottom, and each later line moves up by levelHeightDelta.
		float levelPosition = (ble.plotBottom - ((levelHeight - ble.axisMin) / (ble.axisMax - ble.axisMin) * ble.plotHeight));
		while(levelHeight <= ble.axisMax) {
			String gridLabel = String.valueOf(levelHeight);
			float h = ble.strokeSteelPaint.measureText(gridLabel);
			// Labels end 5 px left of the plot and are lowered by 0.35 of the text size so they
			// sit near the middle of their gridline.
			ble.canvas.drawText(gridLabel, ble.plotLeft - h - 5, levelPosition + (0.35f * ble.buttonTextSize), ble.strokeSteelPaint);
			levelHeight = (int) (levelHeight + 10.0f);
			ble.canvas.drawLine(ble.plotLeft, levelPosition, ble.plotLeft + ble.plotWidth, levelPosition, ble.blueGridPaint);
			levelPosition = levelPosition - levelHeightDelta;
		}

		// Draw Labels
		float h = ble.brightBluePaint.measureText("RSSI");
		float h2 = 0.5f * h;

		float rssiLabelX = ble.timePanelLeft + 1.0f * ble.buttonTextSize;
		float rssiLabelY = ble.plotTop + 0.5f * ble.plotHeight;
		rssiLabelY = (int) rssiLabelY;
		ble.path.reset();
		// The path runs upward from half the label width below the plot's mid-height to slightly
		// more than half above it, so drawTextOnPath lays RSSI reading bottom to top.
		ble.path.moveTo(rssiLabelX, rssiLabelY + h2);
		ble.path.lineTo(rssiLabelX, rssiLabelY - h2 * 1.1f);
		ble.canvas.drawTextOnPath("RSSI", ble.path, 0, 0, ble.brightBluePaint); // rotate 90 deg.

		h = ble.brightBluePaint.measureText("BLE Device");
		// The axis title is centred under the plot, 1.4 text sizes below plotBottom.
		ble.canvas.drawText("BLE Device", ble.plotLeft + 0.5f * (ble.plotWidth - h), ble.plotBottom + 1.4f * ble.buttonTextSize, ble.brightBluePaint);

		// Vertical grid lines between device bars
		int start = (int) Math.ceil(ble.scrollOffsetX);
		int end = (int) Math.floor(ble.scrollOffsetX + ble.barCountScaled);
		for(int i = start; i <= end; ++i) {
			float x2 = (i - ble.scrollOffsetX) / ble.barCountScaled * ble.plotWidth + ble.plotLeft;
			ble.canvas.drawLine(x2, ble.plotTop, x2, ble.plotBottom, ble.faintBlueGridPaint);
		}

		// Iterate through each device and draw each bar and label
		if(ble.showBars) {
			// padBusy is set only around the bar loop and cleared after it; when showBars is false
			// it is not touched.
			ble.padBusy = true;
			// Each device owns a slot of plotWidth / barCountScaled pixels; its bar fills 15% to
			// 85% of the slot and its label is centred at 50%.
			float width = ble.plotWidth / ble.barCountScaled;
			float left = 0.15f * width;
			float right = 0.85f * width;
			float barCenterInset = 0.5f * width;
			int xpos = 0;
			for(int i = 0; i < ble.listDeviceCount; i = i + 1) {
				if(!ble.shownInGraphs[i]) continue;

				// xpos counts shown devices only, so hidden ones leave no gap; the slot's left
				// edge is its distance from the scroll position in slots, scaled to pixels.
				float x2 = (xpos - ble.scrollOffsetX) / ble.barCountScaled * ble.plotWidth + ble.plotLeft;
				float x3 = x2 + right;
				float xc = x2 + barCenterInset;
				float x1 = x2 + left;
				// A bar wholly outside the plot is skipped but still advances xpos; a partly
				// visible one is clipped to plotLeft and plotRight.
				if((x1 >= ble.plotRight) | (x3 <= ble.plotLeft)) {xpos = xpos + 1; continue;}
				if(x1 < ble.plotLeft) x1 = ble.plotLeft;
				if(x3 > ble.plotRight) x3 = ble.plotRight;

				// The top line is opaque and the fill uses alpha 140 of the same device colour.
				ble.barTopPaint.setColor(Color.argb(255, ble.colorRed[i], ble.colorGreen[i], ble.colorBlue[i]));
				ble.barFillPaint.setColor(Color.argb(140, ble.colorRed[i], ble.colorGreen[i], ble.colorBlue[i]));

				// Draw Rectangle
				if(ble.readingCounts[i] > 0) {
					int v1 = ble.historyHead[i] - 1;
					if(v1 < 0) v1 = v1 + 200;
					// Only a negative newest reading gets a bar; zero or positive values draw
					// neither bar nor label.
					if(ble.levelHistory[i][v1] < 0) {
						// The bar top uses the smoothed level, not the raw reading, and is clamped
						// to the plot so off-scale levels pin to an edge.
						float y1 = ble.plotBottom - ((ble.levels[i] - ble.axisMin) / (ble.axisMax - ble.axisMin) * ble.plotHeight);
						if(y1 < ble.plotTop) y1 = ble.plotTop;
						if(y1 > ble.plotBottom) y1 = ble.plotBottom;
						ble.canvas.drawRect(x1, ble.plotBottom, x3, y1, ble.barFillPaint);
						ble.canvas.drawLine(x1, y1, x3, y1, ble.barTopPaint);

						// Draw Label
						String name = ble.deviceNames[i];
						if(name == null) name = "???";
						int c = Color.rgb(ble.colorRed[i], ble.colorGreen[i], ble.colorBlue[i]);
						ble.barLabelPaint.setColor(c);
						float nameHalfWidth = 0.5f * ble.barLabelPaint.measureText(name);
						float y = y1 - 0.5f * ble.labelSize;
						float x = xc - nameHalfWidth;
						// With three or fewer shown devices, labels are horizontal, centred on the
						// slot and pushed inside the plot, and dropped if their baseline leaves
						// the plot vertically.
						if(scanDeviceCount <= 3) {
							if(x < ble.plotLeft) x = ble.plotLeft;
							if(x + nameHalfWidth + nameHalfWidth > ble.plotRight) x = ble.plotRight - nameHalfWidth - nameHalfWidth;
							if((y < ble.plotBottom) & (y > ble.plotTop)) ble.canvas.drawText(name, x, y, ble.barLabelPaint);
						} else {
							// Vertical label: below the bar top if it fits, else above it
							float yBottom = nameHalfWidth * 2.0f + (y + ble.labelSize);
							// yBottom is where a vertical label would end if run downward from the
							// bar top: its full text width plus one label size below y.
							if(yBottom < ble.plotBottom) {
								// x0 sits 0.35 label sizes right of the slot centre and is kept
								// between plotLeft plus 0.8 label sizes and plotRight.
								float x0 = ble.labelSize * 0.35f + xc;
								if(x0 < ble.plotLeft + ble.labelSize * 0.8f) x0 = ble.plotLeft + ble.labelSize * 0.8f;
								if(x0 > ble.plotRight) x0 = ble.plotRight;
								ble.path.reset();
								ble.path.moveTo(x0, yBottom);
								ble.path.lineTo(x0, y);
								ble.canvas.drawTextOnPath(name, ble.path, 0, 0, ble.barLabelPaint);
							} else {
								// Above the bar the text runs upward from y, ending 2.05
								// half-widths higher, and is drawn only if that top stays inside
								// the plot; otherwise the label is omitted.
								float yTop = y - nameHalfWidth * 2.05f;
								if(yTop > ble.plotTop) {
									float x0 = ble.labelSize * 0.35f + xc;
									if(x0 < ble.plotLeft + ble.labelSize * 0.8f) x0 = ble.plotLeft + ble.labelSize * 0.8f;
									if(x0 > ble.plotRight) x0 = ble.plotRight;
									ble.path.reset();
									ble.path.moveTo(x0, y);
									ble.path.lineTo(x0, yTop);
									ble.canvas.drawTextOnPath(name, ble.path, 0, 0, ble.barLabelPaint);
								}
							}
						}
					}
				}
				// xpos advances for every shown device, drawn or not, so slot positions stay fixed
				// when some devices lack a reading.
				xpos = xpos + 1;
			}
			ble.padBusy = false;
		}
	}

	/**
	 * Draws the visible rows of the device list and recomputes entryScrollMax from the row count.
	 */
	public final void drawDeviceList() {
		BLE ble = this.ble;
		// Calculate total scroll area
		float visibleHeight = ble.listBottom - ble.listTop;
		// At entryScrollMax the last row ends at 90% of the visible height. Example: 20 rows of 100 px
		// in an 800 px list give 2000 − 720 = 1280.
		ble.entryScrollMax = ble.listDeviceCount * ble.entryRowHeight - visibleHeight * 0.9f;
		// A list that fits gets 0, so it cannot scroll.
		if(ble.entryScrollMax < 0) ble.entryScrollMax = 0;
		// A position beyond entryScrollMax, such as after rows disappear, moves back by one unit per
		// frame rather than snapping.
		if(ble.entryScroll > ble.entryScrollMax) ble.entryScroll = ble.entryScroll - 1;

		// firstRow is the first row at least partly visible. p starts above listTop by the part of
		// that row already scrolled off.
		int firstRow = (int) Math.floor(ble.entryScroll / ble.entryRowHeight);
		if(firstRow < 0) firstRow = 0;

		// Example: entryScroll 250 with 100 px rows gives firstRow 2 and p = listTop − 50, so half
		// of row 2 lies above the list and is covered by the surround drawn later.
		float p = ble.entryScroll % ble.entryRowHeight;
		p = ble.listTop - p;
		int iDev = firstRow;
		// Rows are drawn until one starts at or below listBottom or the devices run out; the
		// surround rectangles below hide the parts outside the list.
		while(p < ble.listBottom && iDev < ble.listDeviceCount) {
			// The pressed row is drawn in place only while it is not lifted. During a horizontal
			// drag it is drawn shifted by entrySwipeOffset with the selected background. A
			// lifted row is drawn after the loop so it appears on top.
			if(iDev == ble.touchedEntry && ble.entryTouching) {// pressed item is drawn shifted, or on top afterwards
				if(!ble.entryReordering) {
					if(ble.entrySwiping) drawDeviceRow(ble.listLeft + ble.entrySwipeOffset, p, iDev, true);
					else drawDeviceRow(ble.listLeft, p, iDev, false);
				}
			} else {
				drawDeviceRow(ble.listLeft, p, iDev, false);
			}
			++iDev;
			p = p + ble.entryRowHeight;
		}

		// paint front item
		if(ble.entryReordering) drawDeviceRow(ble.listLeft, ble.draggedEntryY, ble.touchedEntry, true);

		// iDev stays at firstRow when the loop drew nothing, which covers an empty list and a
		// scroll position past the last row; the hint is then drawn at p plus addressBaseline.
		if(iDev <= firstRow) ble.canvas.drawText("No BLE devices found yet", ble.listLeft + ble.nameOffsetX, p + ble.addressBaseline, ble.emptyPaint);

		// Draw surround
		ble.canvas.drawRect(ble.listLeft, 0, ble.listRightEdge, ble.listTop, ble.borderPaint);
		// The surround rectangles are painted after every row, including a lifted one, so anything
		// dragged past the list's top, right or bottom edge is covered.
		ble.canvas.drawRect(ble.listRightEdge, 0, ble.screenWidth, ble.screenHeight, ble.borderPaint);
		ble.canvas.drawRect(ble.listLeft, ble.listBottom, ble.listRightEdge, ble.screenHeight, ble.borderPaint);
	}

	/**
	 * Draws one list row at vertical offset p1, shifted right by offsetX. tableSelected switches
	 * the background to navy. The paints are shared by every row, so any alpha changed here is put
	 * back to 255 before returning.
	 */
	public final void drawDeviceRow(float offsetX, float p1, int iDev, boolean tableSelected) {
		BLE ble = this.ble;

		int newestSlot = ble.historyHead[iDev] - 1;
		if(newestSlot < 0) newestSlot = newestSlot + 200; // newestSlot is index of last seen. Val is RSSI

		int val = ble.levelHistory[iDev][newestSlot];
		long msSinceSeen; // for dimming rows
		if(ble.scanPaused) {
			// The age of the newest reading. With scanPaused it is measured against clockBase
			// instead of the current time, and clockOffset is subtracted in both cases.
			msSinceSeen = ble.clockBase - ble.clockOffset - ble.seenTimestamps[iDev][newestSlot]; // milliseconds since last seen
		} else {
			msSinceSeen = System.currentTimeMillis() - ble.clockOffset - ble.seenTimestamps[iDev][newestSlot]; // milliseconds since last seen
		}
		// Color.rgb gives full alpha, so each row starts opaque in its device colour whatever an
		// earlier row left in this paint.
		ble.nameTextPaint.setColor(Color.rgb(ble.colorRed[iDev], ble.colorGreen[iDev], ble.colorBlue[iDev]));
		// draw gates the RSSI text and bars: a device with no readings shows only its name and
		// address.
		boolean draw = ble.readingCounts[iDev] > 0;
		boolean faded = false;

		int alpha = 255;
		// Rows unseen for over 7 s dim linearly over the next 3 s down to a floor. Example: 8500
		// ms gives dimFactor 0.5 and alpha 127; from 9190 ms on, the 0.73 cap holds alpha at 68.
		if(msSinceSeen > 7000) {// fade rows not seen for a while
			float dimFactor = (msSinceSeen - 7000) / 3000.0f;
			if(dimFactor > 0.73f) dimFactor = 0.73f;
			alpha = (int)(255.0f - dimFactor * 255);
			if(alpha < 0) alpha = 0; if(alpha > 255) alpha = 255;
			int textAlpha = alpha;
			// Text never drops below alpha 140, so names and addresses stay readable while icons
			// and backgrounds dim further.
			if(textAlpha < 140) textAlpha = 140;
			ble.grayFillLight.setAlpha(alpha);
			ble.goldFillPaint.setAlpha(alpha);
			ble.greenFillLarge.setAlpha(alpha);
			ble.grayStrokeFill.setAlpha(alpha);
			ble.nameTextPaint.setAlpha(textAlpha);
			ble.grayFillText.setAlpha(textAlpha);
			ble.blackBasePaint.setAlpha(alpha);
			faded = true;
			// After 15 s the reading is treated as stale, and neither the RSSI text nor the bars
			// are drawn.
			if(msSinceSeen > 15000) draw = false;
		}

		// The icon-area background uses the possibly dimmed black paint, or navy when the row is
		// selected, and lies under the text drawn next.
		if(tableSelected) ble.canvas.drawRect(offsetX + ble.rowIconLeft, p1 + ble.rowTop, offsetX + ble.rowIconRight, p1 + ble.rowBottom, ble.navyFillPaint);
		else              ble.canvas.drawRect(offsetX + ble.rowIconLeft, p1 + ble.rowTop, offsetX + ble.rowIconRight, p1 + ble.rowBottom, ble.blackBasePaint);

		// Draw Text
		String s = ble.deviceNames[iDev];
		if(s == null) s = "???";
		ble.canvas.drawText(s, offsetX + ble.nameOffsetX, p1 + ble.nameBaselineY, ble.nameTextPaint);

		// Draw address text
		s = ble.deviceAddresses[iDev];
		if(s == null) s = "???";
		ble.canvas.drawText(s, offsetX + ble.nameOffsetX, p1 + ble.addressBaseline, ble.grayFillText);

		// draw rect for rssi part and then decide to draw bars or not
		if(tableSelected) ble.canvas.drawRect(offsetX + ble.rowIconRight, p1 + ble.rowTop, offsetX + ble.rowTextRight, p1 + ble.rowBottom, ble.navyFillPaint);
		else ble.canvas.drawRect(offsetX + ble.rowIconRight, p1 + ble.rowTop, offsetX + ble.rowTextRight, p1 + ble.rowBottom, ble.blackBasePaint);

		// Text and background paints go back to full alpha right after their last use in this row;
		// the name paint is also set to a pink colour, which the next row replaces at its start.
		if(faded) {ble.nameTextPaint.setAlpha(255); ble.grayFillText.setAlpha(255); ble.blackBasePaint.setAlpha(255); ble.nameTextPaint.setColor(Color.rgb(250, 125, 125));}

		// Draw RSSI rendered as intensity bars and text
		s = String.valueOf(val);
		// The value and the RSSI = prefix are centred together on rssiX: the prefix starts half
		// their combined width left of it, and the value follows the prefix.
		float valueWidth = ble.greenFillText.measureText(s);
		float prefixWidth = ble.greenSmallText.measureText("RSSI = ");
		float halfTotalWidth = 0.5f * (valueWidth + prefixWidth);
		if(draw) {
			// The index from rssiToIndex picks the paints: below 3 the grey ones, 3 and 4 the gold
			// ones, 5 and above the green ones; it also sets how many bars are lit.
			int level = BLE.rssiToIndex(val, ble.signalBarCount);
			if(level < 3) {
				if(faded) {
					// A faded row sets these shared text paints to the row alpha just for the two
					// draws and restores 255 straight after.
					ble.greySmallPaint.setAlpha(alpha);
					ble.greyLargePaint.setAlpha(alpha);
					ble.canvas.drawText(s, offsetX + ble.rssiX - halfTotalWidth + prefixWidth, p1 + ble.rssiBaseline, ble.greySmallPaint);
					ble.canvas.drawText("RSSI = ", offsetX + ble.rssiX - halfTotalWidth, p1 + ble.rssiBaseline, ble.greyLargePaint);
					ble.greySmallPaint.setAlpha(255);
					ble.greyLargePaint.setAlpha(255);
				} else {
					ble.canvas.drawText(s, offsetX + ble.rssiX - halfTotalWidth + prefixWidth, p1 + ble.rssiBaseline, ble.greySmallPaint);
					ble.canvas.drawText("RSSI = ", offsetX + ble.rssiX - halfTotalWidth, p1 + ble.rssiBaseline, ble.greyLargePaint);
				}
			} else {
				if(level < 5) {
					if(faded) {
						ble.goldSmallPaint.setAlpha(alpha);
						ble.goldLargePaint.setAlpha(alpha);
						ble.canvas.drawText(s, offsetX + ble.rssiX - halfTotalWidth + prefixWidth, p1 + ble.rssiBaseline, ble.goldSmallPaint);
						ble.canvas.drawText("RSSI = ", offsetX + ble.rssiX - halfTotalWidth, p1 + ble.rssiBaseline, ble.goldLargePaint);
						ble.goldSmallPaint.setAlpha(255);
						ble.goldLargePaint.setAlpha(255);
					} else {
						ble.canvas.drawText(s, offsetX + ble.rssiX - halfTotalWidth + prefixWidth, p1 + ble.rssiBaseline, ble.goldSmallPaint);
						ble.canvas.drawText("RSSI = ", offsetX + ble.rssiX - halfTotalWidth, p1 + ble.rssiBaseline, ble.goldLargePaint);
					}
				} else {
					if(faded) {
						ble.greenFillText.setAlpha(alpha);
						ble.greenSmallText.setAlpha(alpha);
						ble.canvas.drawText(s, offsetX + ble.rssiX - halfTotalWidth + prefixWidth, p1 + ble.rssiBaseline, ble.greenFillText);
						ble.canvas.drawText("RSSI = ", offsetX + ble.rssiX - halfTotalWidth, p1 + ble.rssiBaseline, ble.greenSmallText);
						ble.greenFillText.setAlpha(255);
						ble.greenSmallText.setAlpha(255);
					} else {
						ble.canvas.drawText(s, offsetX + ble.rssiX - halfTotalWidth + prefixWidth, p1 + ble.rssiBaseline, ble.greenFillText);
						ble.canvas.drawText("RSSI = ", offsetX + ble.rssiX - halfTotalWidth, p1 + ble.rssiBaseline, ble.greenSmallText);
					}
				}
			}

			// Bars are barWidth wide with gaps of barWidth, so n bars span (2n − 1)·barWidth
			// centred on rssiX. Example: 5 bars of 10 px span 90 px starting 45 px left of rssiX.
			float q = (int) (offsetX + ble.rssiX - (ble.signalBarCount * 2 - 1) * ble.barWidth * 0.5F); // left of first bar
			// Bar heights rise in equal steps of barsHeight / (n + 2). Bar barIndex reaches (barIndex + 1)
			// steps above barBottom.
			float barStep = ble.barsHeight / (ble.signalBarCount + 2.0f); // height step of each bar
			// Example: 5 bars and barsHeight 70 give a step of 10, so bar tops stand 10, 20 and so
			// on up to 50 above barBottom.
			float barTop = ble.barBottom - barStep;
			for(int barIndex = 0; barIndex < ble.signalBarCount; ++barIndex) {
				// Bars 0 through level inclusive are lit and the rest are filled gray, so level 0
				// still lights one bar.
				if(level >= barIndex) {
					if(level < 3) {
						ble.canvas.drawRect(q, p1 + barTop, q + ble.barWidth, p1 + ble.barBottom, ble.grayFillLight);
					} else {
						if(level < 5) {
							ble.canvas.drawRect(q, p1 + barTop, q + ble.barWidth, p1 + ble.barBottom, ble.goldFillPaint);
						} else {
							ble.canvas.drawRect(q, p1 + barTop, q + ble.barWidth, p1 + ble.barBottom, ble.greenFillLarge);
						}
					}
				} else {// Unlit bars are filled gray
					ble.canvas.drawRect(q, p1 + barTop, q + ble.barWidth, p1 + ble.barBottom, ble.grayStrokeFill);
				}
				barTop = barTop - barStep;
				// Each step moves one bar plus one gap to the right.
				q = q + (ble.barWidth + ble.barWidth);
			}
		}

		// The bar paints are restored only after the loop, since any of them can be used for every
		// bar.
		if(faded) {ble.grayFillLight.setAlpha(255); ble.goldFillPaint.setAlpha(255); ble.greenFillLarge.setAlpha(255); ble.grayStrokeFill.setAlpha(255);}
	}

	/**
	 * Draws the device table in the left panel of screen 0 or 1, chosen by window, with a check
	 * box per device for graph membership and band-coloured RSSI. Both windows share toggleScroll,
	 * and toggleScrollMax is recomputed from the chosen window's height on each call.
	 */
	public final void drawDeviceTable(int window) {
		BLE ble = this.ble;
		float left = 0, right = 0, top = 0, bottom = 0;
		// Any window other than 0 or 1 leaves every bound at 0, so the visible area is empty.
		if(window == 0) {left = ble.padTableLeft; right = ble.padTableRight; top = ble.padTableTop; bottom = ble.padTableBottom;}
		else if(window == 1) {left = ble.stickTableLeft; right = ble.stickTableRight; top = ble.stickTableTop; bottom = ble.stickTableBottom;}

		// Calculate total scroll area
		float visibleHeight = bottom - top;
		// Same entryScrollMax rule as the list: the last row ends at 90% of the visible height, and an
		// out-of-range scroll moves back one unit per frame.
		ble.toggleScrollMax = ble.listDeviceCount * ble.toggleRowHeight - visibleHeight * 0.9f;
		if(ble.toggleScrollMax < 0) ble.toggleScrollMax = 0;
		if(ble.toggleScroll > ble.toggleScrollMax) ble.toggleScroll = ble.toggleScroll - 1;

		// firstRow and p follow the same partial-row rule as the device list: p starts above top
		// by the scrolled-off part of the first visible row.
		int firstRow = (int) (Math.floor(ble.toggleScroll / ble.toggleRowHeight));
		if(firstRow < 0) firstRow = 0;
		float p = top - (ble.toggleScroll % ble.toggleRowHeight);

		// The empty hint is placed by panel size rather than by the row layout.
		if(ble.listDeviceCount <= 0) {
			ble.canvas.drawText("No BLE devices found yet", left + ble.panelWidth * 0.02f, top + ble.panelHeight * 0.06f, ble.emptyPaint);
		} else {
			for(int iDev = firstRow; p < bottom && iDev < ble.listDeviceCount; p = p + ble.toggleRowHeight, iDev = iDev + 1) {
				int newestSlot = ble.historyHead[iDev] - 1;
				if(newestSlot < 0) newestSlot = newestSlot + 200; // newestSlot is index of last seen. Val is RSSI
				int val = ble.levelHistory[iDev][newestSlot];
				long msSinceSeen;
				if(ble.scanPaused) msSinceSeen = ble.clockBase - ble.clockOffset - ble.seenTimestamps[iDev][newestSlot]; // milliseconds since last seen
				else msSinceSeen = System.currentTimeMillis() - ble.clockOffset - ble.seenTimestamps[iDev][newestSlot]; // milliseconds since last seen
				// Determine device state
				boolean draw = ble.readingCounts[iDev] > 0;
				boolean fade = false;
				int alpha = 255;
				// Table rows fade on the same curve as list rows, but the RSSI is hidden after 10
				// s instead of 15 s, and alpha here only dims the RSSI text.
				if(msSinceSeen > 7000) {// fade rows not seen for a while
					float dimFactor = (msSinceSeen - 7000) / 3000.0f;
					if(dimFactor > 0.73f) dimFactor = 0.73f;
					alpha = (int) (255.0f - dimFactor * 255);
					if(alpha < 0) { alpha = 0;}
					if(alpha > 255) { alpha = 255;}
					if(msSinceSeen > 10000) draw = false;
					fade = true;
				}

				// Eye column cell
				ble.canvas.drawRect(left + ble.colEyeLeft, p + ble.rowTopEdge, left + ble.colEyeRight, p + ble.rowBottomEdge, ble.grayDimPaint);

				// Check box showing whether the device is displayed
				if(ble.shownInGraphs[iDev]) {
					ble.canvas.drawRect(left + ble.checkLeft, p + ble.checkTop, left + ble.checkRight, p + ble.checkBottom, ble.grayRuleFill);
					float checkHalfWidth = ble.lightTextRuleAlt.measureText("\u2714") * 0.5f;
					ble.canvas.drawText("\u2714", ble.checkCenterX + left - checkHalfWidth, ble.checkBaseline + p, ble.lightTextRuleAlt);
				} else {
					ble.canvas.drawRect(left + ble.checkLeft, p + ble.checkTop, left + ble.checkRight, p + ble.checkBottom, ble.grayRuleAlt);
				}

				// Device name
				ble.canvas.drawRect(left + ble.colEyeRight, p + ble.rowTopEdge, left + ble.colNameRight, p + ble.rowBottomEdge, ble.darkGrayFillAlt);
				ble.canvas.drawLine(left + ble.colEyeRight, p + ble.rowTopEdge, left + ble.colEyeRight, p + ble.rowBottomEdge, ble.darkRuleStroke);
				String s = ble.deviceNames[iDev];
				if(s == null) s = "???";
				// Names of shown devices take their device colour; hidden ones use the plain grey
				// text paint.
				if(ble.shownInGraphs[iDev]) {
					ble.tableNamePaint.setColor(Color.rgb(ble.colorRed[iDev], ble.colorGreen[iDev], ble.colorBlue[iDev]));
					ble.canvas.drawText(s, ble.colEyeRight + left + ble.nameTextOffset, ble.nameTextBaseline + p, ble.tableNamePaint);
				} else {
					ble.canvas.drawText(s, ble.colEyeRight + left + ble.nameTextOffset, ble.nameTextBaseline + p, ble.grayLeftText);
				}

				// Address text
				ble.canvas.drawRect(left + ble.colNameRight, p + ble.rowTopEdge, left + ble.colAddressRight, p + ble.rowBottomEdge, ble.darkGrayFillAlt);
				ble.canvas.drawLine(left + ble.colNameRight, p + ble.rowTopEdge, left + ble.colNameRight, p + ble.rowBottomEdge, ble.darkRuleStroke);
				s = ble.deviceAddresses[iDev];
				if(s == null) s = "???";
				// Address and RSSI text are placed at fixed column positions, while cells, lines
				// and names are offset by left.
				if(ble.shownInGraphs[iDev]) {
					ble.canvas.drawText(s, ble.addressColumnX, ble.rowBaselineY + p, ble.grayLargeText);
				} else {
					ble.canvas.drawText(s, ble.addressColumnX, ble.rowBaselineY + p, ble.grayCenterLarge);
				}

				// RSSI cell
				ble.canvas.drawRect(left + ble.colAddressRight, p + ble.rowTopEdge, left + ble.colRssiRight, p + ble.rowBottomEdge, ble.darkGrayFillAlt);
				ble.canvas.drawLine(left + ble.colAddressRight, p + ble.rowTopEdge, left + ble.colAddressRight, p + ble.rowBottomEdge, ble.darkRuleStroke);
				if(draw) {
					s = String.valueOf(val);
					// A zero reading prints nothing in the RSSI cell; otherwise shown devices
					// colour the value by rssiToIndex band and hidden ones use the grey paint,
					// each dimmed to the row alpha when faded.
					if(val != 0) {
						int cval = BLE.rssiToIndex(val, ble.signalBarCount);
						if(ble.shownInGraphs[iDev]) {
							if(cval < 3) {
								if(fade) ble.silverCenterSmall.setAlpha(alpha);
								ble.canvas.drawText(s, ble.rssiColumnX, ble.rowBaselineY + p, ble.silverCenterSmall);
								if(fade) ble.silverCenterSmall.setAlpha(255);
							} else {
								if(cval < 5) {
									if(fade) ble.goldCenterPaint.setAlpha(alpha);
									ble.canvas.drawText(s, ble.rssiColumnX, ble.rowBaselineY + p, ble.goldCenterPaint);
									if(fade) ble.goldCenterPaint.setAlpha(255);
								} else {
									if(fade) ble.greenRightPaint.setAlpha(alpha);
									ble.canvas.drawText(s, ble.rssiColumnX, ble.rowBaselineY + p, ble.greenRightPaint);
									if(fade) ble.greenRightPaint.setAlpha(255);
								}
							}
						} else {// Draw Gray
							if(fade) ble.grayLeftSmall.setAlpha(alpha);
							ble.canvas.drawText(s, ble.rssiColumnX, ble.rowBaselineY + p, ble.grayLeftSmall);
							if(fade) ble.grayLeftSmall.setAlpha(255);
						}
					}
				}
			}
		}

		// Draw surround
		ble.canvas.drawRect(left, top - ble.toggleRowHeight, ble.screenWidth, top, ble.borderPaint);
		// With the strip above top, these rectangles hide rows spilling out of the window: one
		// covers everything right of it, one everything below it down to the panel bottom plus 2
		// px.
		ble.canvas.drawRect(right, top, ble.screenWidth, bottom, ble.borderPaint);
		ble.canvas.drawRect(left, bottom, ble.screenWidth, ble.panelTop + ble.panelHeight + 2, ble.borderPaint);

		// The scrollbar appears only while the table is being dragged and its rows overflow,
		// filling the gap from right to scrollbarRight.
		if(ble.toggleListDragging) { if(ble.toggleScrollMax > 0) {
			// Draw Scroll bar of this window
			ble.canvas.drawRect(right, top, ble.scrollbarRight, bottom, ble.bluePanelPaint);
			// The scroll thumb starts at scroll / (entryScrollMax + height) of the track and is height
			// / (entryScrollMax + height) long. Example: 300 hidden and 600 visible give a thumb two
			// thirds of the track, reaching the bottom at full scroll.
			float thumbStart = ble.toggleScroll / (ble.toggleScrollMax + visibleHeight);
			ble.canvas.drawRect(right, thumbStart * visibleHeight + top, ble.scrollbarRight, (thumbStart + visibleHeight / (ble.toggleScrollMax + visibleHeight)) * visibleHeight + top, ble.progressPaint);
		} }

		// Header
		ble.canvas.drawRect(left, ble.stickTableTop - 0.04f * ble.panelHeight, right, ble.stickTableTop - ble.panelHeight * 0.0f, ble.darkGrayFill);
		// The header bar uses stickTableTop and the header text uses fixed positions, so both
		// windows get the same header.
		ble.canvas.drawText("\uD83D\uDC41", ble.eyeX, ble.headerY, ble.grayLargeText);
		ble.canvas.drawText("Name", ble.nameColumnX, ble.headerY, ble.grayLargeText);
		ble.canvas.drawText("Address", ble.addressColumnX, ble.headerY, ble.grayLargeText);
		ble.canvas.drawText("RSSI", ble.rssiColumnX, ble.headerY, ble.grayLargeText);
	}

	/**
	 * Draws the arc scale centred on radarCenterLevel. Each level unit is 0.75°, and −90° puts
	 * radarCenterLevel straight up because canvas y grows downward.
	 */
	public final void drawRadar() {
		BLE ble = this.ble;
		// The radar background is drawn first, then light frame rectangles on the left, on the
		// right below radarMidY and along the top.
		ble.canvas.drawRect(ble.radarLeft, ble.radarTop, ble.radarWidth + ble.radarLeft, ble.radarBottom, ble.darkFillAltTwo);
		ble.canvas.drawRect(ble.radarFrameLeft, ble.radarFrameTop, ble.radarLeft, ble.radarBottom, ble.lightGreyBase);
		ble.canvas.drawRect(ble.radarLeft + ble.radarWidth, ble.radarMidY, ble.radarFrameRight, ble.radarBottom, ble.lightGreyBase);
		ble.canvas.drawRect(ble.radarFrameLeft, ble.radarFrameTop, ble.radarLeft + ble.radarWidth, ble.radarTop, ble.lightGreyBase);

		float angleDeg, y1, y2, x1, x2;
		double angle;
		// The loop is centred on a whole level: twice the level is rounded, then integer division
		// by 2 truncates toward zero. Example: −60.3 gives round(−120.6) = −121, then −60.
		int centerLevel = Math.round(ble.radarCenterLevel * 2.0f) / 2;
		// Levels from 46 below to 46 above that centre are visited; at 0.75° per level this spans
		// about ±34.5° of arc.
		int q = centerLevel - 46;
		int lastLevel = centerLevel + 46;
		while(q <= lastLevel) {// Draw the colored level scale
			// The angle is measured from the fractional radarCenterLevel, so the scale slides
			// smoothly while the loop bounds move in whole steps.
			angleDeg = (q - ble.radarCenterLevel) * 0.75f - 90.0f;
			angle = angleDeg / 180.0f * Math.PI;
			// Each level draws a short radial stroke from 0.735 to 0.77 of the radius; adjacent
			// strokes form the coloured arc.
			x1 = (float) (Math.cos(angle) * ble.radarRadius * 0.77 + ble.radarCenterX);
			x2 = (float) (Math.cos(angle) * ble.radarRadius * 0.735 + ble.radarCenterX);
			y1 = (float) (Math.sin(angle) * ble.radarRadius * 0.77 + ble.radarCenterY);
			y2 = (float) (Math.sin(angle) * ble.radarRadius * 0.735 + ble.radarCenterY);
			// Band colours: below −83 the grey band, −83 to −72 gold, −71 to −51 green, −50 to −1
			// bright green, and nothing for 0 or above.
			if(q < -83) {
				ble.canvas.drawLine(x1, y1, x2, y2, ble.grayBandStroke);
			} else if(q <= -1) {
				if(q > -51) {
					ble.canvas.drawLine(x1, y1, x2, y2, ble.greenBrightStroke);
				} else {
					if(q > -72) {
						ble.canvas.drawLine(x1, y1, x2, y2, ble.greenStrokePaint);
					} else {
						ble.canvas.drawLine(x1, y1, x2, y2, ble.goldStrokePaint);
					}
				}
			}
			q = q + 1;
		}

		q = centerLevel - 46;
		while(q <= lastLevel) {// Draw the tick marks and level numbers
			float h;
			// Every tenth level gets a long tick from 0.9 to 0.98 of the radius plus a number,
			// other even levels a short tick from 0.93, odd levels none; Java's % also gives 0 for
			// negative multiples.
			if(q % 10 == 0) {
				angleDeg = (q - ble.radarCenterLevel) * 0.75f - 90.0f;
				angle = angleDeg / 180.0f * Math.PI;
				x1 = (float) (Math.cos(angle) * ble.radarRadius * 0.98 + ble.radarCenterX);
				x2 = (float) (Math.cos(angle) * ble.radarRadius * 0.9 + ble.radarCenterX);
				y1 = (float) (Math.sin(angle) * ble.radarRadius * 0.98 + ble.radarCenterY);
				y2 = (float) (Math.sin(angle) * ble.radarRadius * 0.9 + ble.radarCenterY);
				ble.canvas.drawLine(x1, y1, x2, y2, ble.whiteOutlinePaint);

				// Level number along the tick direction
				String s = String.valueOf(q);
				ble.path.reset();
				// Numbers of 100 or more in magnitude use steelBaseFill.
				if(Math.abs(q) >= 100) {
					h = ble.steelBaseFill.measureText(s);
				} else {
					h = ble.tealBasePaint.measureText(s);
				}
				h = 0.5f * h;
				// The number's centre sits at 0.84 of the radius, between the coloured arc and the
				// ticks.
				float textX = (float) (Math.cos(angle) * ble.radarRadius * 0.84f + ble.radarCenterX);
				float textY = (float) (Math.sin(angle) * ble.radarRadius * 0.84f + ble.radarCenterY);
				// x1 and x2 are reused as the half-width turned 90° from the radius, so the path
				// runs along the arc's tangent from one side of the label centre to 1.2 times that
				// offset on the other.
				x1 = (float) (Math.sin(angle) * (-h));
				x2 = (float) (Math.cos(angle) * (h));
				ble.path.moveTo(textX - x1, textY - x2);
				ble.path.lineTo(x1 * 1.2f + textX, x2 * 1.2f + textY);
				if(Math.abs(q) >= 100) {
					// The vertical offset lowers the text from the path; numbers of 100 or more
					// use the steel paint with a smaller offset.
					ble.canvas.drawTextOnPath(s, ble.path, 1.0f, ble.headerTextSize * 0.2f + 1.0f, ble.steelBaseFill);
				} else {
					ble.canvas.drawTextOnPath(s, ble.path, 1.0f, ble.headerTextSize * 0.25f + 1.0f, ble.tealBasePaint);
				}
			} else {
				if(q % 2 == 0) {// Draw shorter tick marks
					angleDeg = (q - ble.radarCenterLevel) * 0.75f - 90.0f;
					angle = angleDeg / 180.0f * Math.PI;
					x1 = (float) (Math.cos(angle) * ble.radarRadius * 0.98 + ble.radarCenterX);
					x2 = (float) (Math.cos(angle) * ble.radarRadius * 0.93 + ble.radarCenterX);
					y1 = (float) (Math.sin(angle) * ble.radarRadius * 0.98 + ble.radarCenterY);
					y2 = (float) (Math.sin(angle) * ble.radarRadius * 0.93 + ble.radarCenterY);
					ble.canvas.drawLine(x1, y1, x2, y2, ble.strokeLightGray);
				}
			}
			q = q + 1;
		}

		// The RSSI caption is centred horizontally on radarLabelX.
		float h = ble.tealFillBase.measureText("RSSI");
		h = 0.5f * h;
		ble.canvas.drawText("RSSI", ble.radarLabelX - h, ble.radarLabelY, ble.tealFillBase);
	}

	/**
	 * Draws RSSI over time for devices shown in graphs: gestures set the visible time window and
	 * level axis, the grid is drawn, then each device's history is walked from newest to oldest as
	 * line segments clipped to the plot. The levels met on that walk autoscale timeLevelMin and
	 * timeLevelMax, which this method uses when it next builds the axis.
	 */
	public final void drawTimeGraph() {
		BLE ble = this.ble;
		// stickBusy stays set while the graph is computed and is cleared only at the end of the
		// showTimeGraph branch.
		ble.stickBusy = true;
		// Compute axis settings
		float fy = 1.0f;
		float fx = 1.0f;
		float fdy = 0;
		float fdx = 0;

		if(ble.padPointerCount == 2) {// Compute zoom factors
			// Same pinch rule as the bar chart: start spread over current spread with floors of 20
			// px vertically and 30 px horizontally, so spreading the fingers zooms in.
			float dy1 = Math.abs(ble.secondPointerStartY - ble.firstPointerStartY); if(dy1 < 20) dy1 = 20;
			float dy2 = Math.abs(ble.secondPointerY - ble.firstPointerY); if(dy2 < 20) dy2 = 20;
			fy = dy1 / dy2;

			dy1 = Math.abs(ble.secondPointerStartX - ble.firstPointerStartX); if(dy1 < 30) dy1 = 30;
			dy2 = Math.abs(ble.secondPointerX - ble.firstPointerX); if(dy2 < 30) dy2 = 30;
			fx = dy1 / dy2;
		}

		if(ble.padPointerCount == 1) {// Compute pan values
			// Pan fractions are relative to this plot's own size. Example: dragging right by a
			// quarter of timePlotWidth gives fdx 0.25.
			fdy = (ble.firstPointerY - ble.firstPointerStartY) / ble.timePlotHeight;
			fdx = (ble.firstPointerX - ble.firstPointerStartX) / ble.timePlotWidth;
		}

		// The visible time span is held between 5 s and 5 min. Scrolling back, allowed only with
		// scanPaused, never reaches further than 5 min before baseTime.
		ble.windowMs = (int) (ble.timeWindowBaseMs * fx); // visible time span in milliseconds
		// Example: a 60 s base with fingers spread from 100 to 200 px gives fx 0.5 and a 30 s
		// window.
		if(ble.windowMs > 5 * 60 * 1000) ble.windowMs = 5 * 60 * 1000;
		if(ble.windowMs < 5 * 1000) ble.windowMs = 5 * 1000;
		if(ble.scanPaused) {
			// Dragging right looks further back in time: a drag across the whole plot adds one
			// full window to the offset saved at touch-down, and the offset stays between 0 and 5
			// min minus the window.
			ble.scrollOffsetMs = ble.stickScrollAtDown + (int) (fdx * ble.windowMs);
			if(ble.scrollOffsetMs > 5 * 60 * 1000 - ble.windowMs) ble.scrollOffsetMs = 5 * 60 * 1000 - ble.windowMs;
			if(ble.scrollOffsetMs < 0) ble.scrollOffsetMs = 0;
		} else {
			// Live mode shows the window ending at baseTime and drops any saved offset.
			ble.scrollOffsetMs = 0; ble.stickScrollAtDown = 0;
		}

		// Calculate Y axis limits
		float ax = 0.5f * (ble.timeLevelMax - ble.timeLevelMin) + ble.timeLevelMin;
		float shiftedCenter = ax + (fdy * (ble.timeLevelMax - ble.timeLevelMin));
		// Same centre-and-scale construction as the bar chart, with timeLevelMin and timeLevelMax
		// as the unzoomed range.
		ble.timeAxisMin = shiftedCenter - (fy * (ax - ble.timeLevelMin));
		ble.timeAxisMax = shiftedCenter + (fy * (ble.timeLevelMax - ax));
		if(ble.timeAxisMin < -150) {
			ble.timeAxisMin = -150.0f; ble.timeAxisMax = -150.0f + fy * (ble.timeLevelMax - ble.timeLevelMin);
		}
		if(ble.timeAxisMax > 0) {
			ble.timeAxisMax = 0.0f; ble.timeAxisMin = 0.0f - (fy * (ble.timeLevelMax - ble.timeLevelMin));
		}
		if(ble.timeAxisMax > 0) ble.timeAxisMax = 0;
		if(ble.timeAxisMin < -150) ble.timeAxisMin = -150.0f;
		// The time axis keeps at least 20 units, widening down from timeAxisMax or settling at
		// −150 to −130.
		if(ble.timeAxisMax - ble.timeAxisMin < 20) {ble.timeAxisMin = ble.timeAxisMax - 20; if(ble.timeAxisMin < -150) {ble.timeAxisMin = -150.0f; ble.timeAxisMax = -150 + 20;}}

		// Draw grid
		int q;
		ble.canvas.drawRect(ble.timePlotLeft, ble.timePlotTop, ble.timePlotLeft + ble.timePlotWidth, ble.timePlotTop + ble.timePlotHeight, ble.darkFillAlt);
		ble.canvas.drawRect(ble.timePlotLeft, ble.timePlotTop, ble.timePlotLeft + ble.timePlotWidth, ble.timePlotBottom, ble.lightBlueStrokePaint);

		// axisRange holds the pixel distance between gridlines 10 units apart; gridY moves up by
		// it on each pass.
		float axisRange = ble.timePlotHeight * 10.0f / (ble.timeAxisMax - ble.timeAxisMin);
		q = (int) (Math.ceil(ble.timeAxisMin / 10.0f) * 10.0f);
		float gridY = (ble.timePlotBottom - ((q - ble.timeAxisMin) / (ble.timeAxisMax - ble.timeAxisMin) * ble.timePlotHeight));
		while(q <= ble.timeAxisMax) {
			String s = String.valueOf(q);
			float h2 = ble.steelBlueFillPaint.measureText(s);

			ble.canvas.drawText(s, ble.timePlotLeft - h2 - 5, gridY + (0.35f * ble.buttonTextSize), ble.steelBlueFillPaint);
			q = (int) (q + 10.0f);
			ble.canvas.drawLine(ble.timePlotLeft, gridY, ble.timePlotLeft + ble.timePlotWidth, gridY, ble.blueGridPaint);
			gridY = gridY - axisRange;
		}

		// Draw Labels
		float h = ble.blueTextFillPaint.measureText("RSSI"); float h2 = 0.5f * h;

		float rssiLabelX = ble.timePanelLeft + 1.0f * ble.buttonTextSize;
		float rssiLabelY = ble.timePlotTop + 0.5f * ble.timePlotHeight;
		rssiLabelY = (int) rssiLabelY;
		ble.path.reset();
		ble.path.moveTo(rssiLabelX, rssiLabelY + h2);
		ble.path.lineTo(rssiLabelX, rssiLabelY - h2 * 1.1f);
		ble.canvas.drawTextOnPath("RSSI", ble.path, 0, 0, ble.blueTextFillPaint); // rotate 90 deg.

		h = ble.steelBlueFillPaint.measureText("Time \u27A0 ");
		// The time caption is right-aligned against the plot's right edge by its measured width.
		ble.canvas.drawText("Time \u27A0 ", ble.timePlotLeft + ble.timePlotWidth - h, ble.timePlotBottom + 1.4f * ble.buttonTextSize, ble.blueTextFillPaint);

		// baseTime is the clock at the plot's right edge before scrolling: clockBase while paused,
		// the current time otherwise, both minus clockOffset.
		long baseTime;
		if(ble.showTimeGraph) {
			if(ble.scanPaused) {
				baseTime = ble.clockBase - ble.clockOffset;
			} else {
				baseTime = System.currentTimeMillis() - ble.clockOffset;
			}
			// Example: a 30 s window and 10 s of scroll put the left edge 40 s and the right edge
			// 10 s before baseTime.
			long timeMin = baseTime - (long) ble.scrollOffsetMs - (long) ble.windowMs; // time at the left edge
			int minLevel = 1000;
			int maxLevel = -1000;

			// Walk each history backwards from the newest reading, clipping to the plot
			for(int i = 0; i < ble.listDeviceCount; ++i) {
				if(!ble.shownInGraphs[i]) continue; // device not being displayed

				ble.traceLinePaint.setColor(Color.rgb(ble.colorRed[i], ble.colorGreen[i], ble.colorBlue[i]));
				int c = ble.readingCounts[i];
				// readingCounts is used as the number of stored readings. A trace needs at
				// least two, and no more than the 200 ring slots are walked.
				if(c <= 1) continue; // no points to draw

				// At most 200 readings are walked, the size of the ring, however large
				// readingCounts is.
				if(c > 200) c = 200;
				int c2 = ble.historyHead[i] - 1; if(c2 < 0) c2 = c2 + 200; // c2 is index to most recent level

				// The newest reading starts the trace; its y is clamped to the plot, while its x
				// only decides whether the walk stops at once or starts out to the right.
				int v1 = ble.levelHistory[i][c2];
				if(v1 < minLevel) minLevel = v1;
				if(v1 > maxLevel) maxLevel = v1;
				long t1 = ble.seenTimestamps[i][c2];
				float x1 = (t1 - timeMin) / ble.windowMs * ble.timePlotWidth + ble.timePlotLeft;
				float y1 = ble.timePlotBottom - ((v1 - ble.timeAxisMin) / (ble.timeAxisMax - ble.timeAxisMin) * ble.timePlotHeight);
				if(y1 > ble.timePlotBottom) y1 = ble.timePlotBottom;
				if(y1 < ble.timePlotTop) y1 = ble.timePlotTop;

				// done ends the walk; inBox records whether the trace has entered the plot from
				// the right, since newer readings lie beyond timePlotRight when scrolled back.
				boolean done = false;
				boolean inBox = false;
				c2 = c2 - 1;
				if(c2 < 0) c2 = c2 + 200;
				-- c;
				// A newest point already left of the plot ends the walk before any segment is
				// drawn.
				if(x1 < ble.timePlotLeft) done = true;
				if(x1 <= ble.timePlotRight) inBox = true;
				float y2;
				// Each pass reads the next older slot, updates min and max, and joins it to the
				// previous point; c counts the readings still to visit.
				while(!done && c > 0) {
					v1 = ble.levelHistory[i][c2];
					if(v1 < minLevel) minLevel = v1; if(v1 > maxLevel) maxLevel = v1;
					t1 = ble.seenTimestamps[i][c2];
					float x2 = (t1 - timeMin) / ble.windowMs * ble.timePlotWidth + ble.timePlotLeft;
					y2 = ble.timePlotBottom - ((v1 - ble.timeAxisMin) / (ble.timeAxisMax - ble.timeAxisMin) * ble.timePlotHeight);
					// A point that maps further right than the one before breaks the time order,
					// so the walk stops without drawing it.
					if(x2 > x1) done = true;
					if(!done) {
						if(x2 < ble.timePlotLeft) { // clip the connecting line at the left edge
							if((x1 - x2) > 0) {
								// yc is the trace's height where it crosses plotLeft, interpolated
								// between the two points. Example: (110, 50) to (90, 70) with
								// plotLeft 100 gives yc 60; the walk ends after this partial
								// segment.
								float yc = (ble.timePlotLeft - x1) / (x1 - x2) * (y1 - y2) + y1;
								if(yc > ble.timePlotBottom) yc = ble.timePlotBottom;
								if(yc < ble.timePlotTop) yc = ble.timePlotTop;
								ble.canvas.drawLine(ble.timePlotLeft, yc, x1, y1, ble.traceLinePaint);
							}
							y1 = y2;
							done = true;
						} else {
							// Once inside, each older point is clamped vertically and joined to
							// the previous one.
							if(inBox) {
								if(y2 > ble.timePlotBottom) y2 = ble.timePlotBottom;
								if(y2 < ble.timePlotTop) y2 = ble.timePlotTop;
								ble.canvas.drawLine(x1, y1, x2, y2, ble.traceLinePaint);
								y1 = y2;
							} else {
								// While still right of the plot nothing is drawn; the first point
								// at or left of timePlotRight gets only the part of its segment
								// from the right edge.
								if(x2 <= ble.timePlotRight) inBox = true;
								if (inBox) { // just crossed the right edge
									if (y2 > ble.timePlotBottom) y2 = ble.timePlotBottom;
									if (y2 < ble.timePlotTop) y2 = ble.timePlotTop;
									if ((x1 - x2) > 0) {
										// Example: previous (220, 40), this point (180, 80),
										// timePlotRight 200: yc = (200 − 180) / 40 · (40 − 80) +
										// 80 = 60.
										float yc = (ble.timePlotRight - x2) / (x1 - x2) * (y1 - y2) + y2; // clipping to right edge
										if(yc > ble.timePlotBottom) yc = ble.timePlotBottom;
										if(yc < ble.timePlotTop) yc = ble.timePlotTop;
										ble.canvas.drawLine(ble.timePlotRight, yc, x2, y2, ble.traceLinePaint);
									}
								}
								y1 = y2;
							}
						}
					}
					// The just-read point becomes the previous one and the ring index steps back,
					// wrapping from −1 to 199.
					x1 = x2;
					c2 = c2 - 1; if(c2 < 0) c2 = c2 + 200;
					-- c;
				}
			}

			// Determine axis scaling, level and ranges
			if(ble.mainGraphAutoscale) if(maxLevel >= minLevel) if(maxLevel > -900) if(minLevel < 900) {
				// Autoscale for the time graph rounds to tens as drawBarGraph does. It grows by 10
				// when a reading leaves the range and snaps to the rounded value when the slack
				// exceeds 15.
				int roundedMin = (int)(( Math.floor(0.1f*minLevel)) * 10);
				int roundedMax = (int)(( Math.ceil(0.1f*maxLevel)) * 10);
				// Example: readings from −87 to −42 round to −90 and −40; a timeLevelMin of −80
				// becomes −100, while one of −110 snaps to −90.
				if(ble.timeLevelMin > roundedMin) ble.timeLevelMin = roundedMin - 10;
				if(ble.timeLevelMin < roundedMin - 15) ble.timeLevelMin = roundedMin;
				if(ble.timeLevelMax > roundedMax + 15) ble.timeLevelMax = roundedMax;
				if(ble.timeLevelMax < roundedMax) ble.timeLevelMax = roundedMax + 10;
				if(ble.timeLevelMax > 0) ble.timeLevelMax = 0;
				if(ble.timeLevelMin < -150) ble.timeLevelMin = -150;
				if(ble.timeLevelMax - ble.timeLevelMin < 20) {ble.timeLevelMin = ble.timeLevelMax - 20; if(ble.timeLevelMin < -150) {ble.timeLevelMin = -150; ble.timeLevelMax = -150 + 20;}}
			}

			ble.stickBusy = false;
		}
	}

	// Render loop: a loading animation until ready, then the current screen and buttons
	@Override public void run() {
		// Each pass is one frame; a pass that cannot draw goes straight to the next one.
		while(running) {
			if(!holder.getSurface().isValid()) continue;
			ble.clockNow = System.currentTimeMillis();
			// The loop sleeps 10 ms whenever lastFrameTime minus clockNow is below 10, then reads
			// the clock again so the frame time includes the pause.
			if(ble.lastFrameTime - ble.clockNow < 10) { try { Thread.sleep(10); } catch(InterruptedException e) {}
				ble.clockNow = System.currentTimeMillis();
			}
			// rawFrameMs and frameSeconds are the time since the previous pass and drive every
			// eased movement below and the level smoothing in drawBarGraph.
			ble.rawFrameMs = ble.clockNow - ble.lastFrameTime; // ms for most recent full frame
			ble.frameSeconds = ble.rawFrameMs * 0.001f; // frame time in seconds
			ble.lastFrameTime = ble.clockNow;
			int q;
			// Until loadingDone, each frame draws only the loading ring and text and skips the
			// radar easing and screen drawing; its paints are created anew on every such frame.
			if(!ble.loadingDone) {
				Paint loadingFillPaint = new Paint(); loadingFillPaint.setColor(Color.argb(255, 180, 180, 250)); loadingFillPaint.setTextSize(ble.screenWidth * 0.08f); loadingFillPaint.setStrokeWidth(1.0f);
				new Paint();
				Paint trianglePaint = new Paint(); trianglePaint.setColor(Color.argb(255, 120, 160, 190)); trianglePaint.setStrokeWidth(5.0f);
				ble.canvas = holder.lockCanvas();
				if(ble.canvas != null) {
					ble.canvas.drawRGB(0, 0, 0);
					// A loadingProgress of 35 completes the ring. Example: 7 gives a 72° sweep,
					// drawn as one radial line per degree clockwise from the top.
					float sweepAngle = ble.loadingProgress * 360.0f / 35.0f;
					if(sweepAngle > 360) sweepAngle = 360;
					for(float a = 0.0f; a < sweepAngle; a = a + 1.0f) {
						float fade = 150.0f * a / 360.0f;
						int alpha = (int)(50.0f + fade); // alpha (increasing)
						// Line alpha rises from 50 toward 200 around the ring; once the sweep
						// passes 120°, lines before (sweep − 120) · 1.5 degrees use fade + 104
						// instead. Example: a 200° sweep applies that to its first 120°.
						if(sweepAngle > 120.0f) if(a < (sweepAngle - 120.0f) * 1.5f) alpha = (int)(fade + 104.0f);
						trianglePaint.setAlpha(alpha);
						double angle = (float) ((a - 90.0f) / 180.0f * Math.PI);
						// Each line runs from 0.30 of the screen width out from the centre inward
						// to 70% of that radius, so the lines together form a ring.
						float outerDx = (float) (ble.screenWidth * 0.30f * Math.cos(angle));
						float outerDy = (float) (Math.sin(angle) * (ble.screenWidth * 0.30f));
						ble.canvas.drawLine(0.5f * ble.screenWidth + outerDx, 0.5f * ble.screenHeight + outerDy, outerDx * 0.70f + 0.5f * ble.screenWidth, outerDy * 0.70f + 0.5f * ble.screenHeight, trianglePaint);
					}
					float h = loadingFillPaint.measureText("Loading");
					float h2 = 0.5f * h;
					ble.path.reset();
					// With angle 0 the text path is horizontal and centred on the screen, and the
					// 0.04 screen-width offset lowers the word below that line.
					float lineDx = (float)(h2 * Math.cos(0));
					float lineDy = (float)(h2 * Math.sin(0));
					ble.path.moveTo(0.5f * ble.screenWidth - lineDx, 0.5f * ble.screenHeight - lineDy);
					ble.path.lineTo(0.5f * ble.screenWidth + lineDx, 0.5f * ble.screenHeight + lineDy);
					ble.canvas.drawTextOnPath("Loading", ble.path, 0, 0.04f * ble.screenWidth, loadingFillPaint);
					// If posting fails the frame is dropped and the loop moves on.
					try {
						holder.unlockCanvasAndPost(ble.canvas);
					} catch(IllegalStateException e) {
						continue;
					}
				}
				continue;
			}

			ble.clockNow = System.currentTimeMillis();
			ble.canvas = holder.lockCanvas();
			// Without a canvas nothing is drawn this pass, though the frame timing above has
			// already advanced.
			if(ble.canvas == null) continue;
			ble.canvas.drawRGB(0, 0, 0);
			int minLevel = 1000;
			int maxLevel = -1000;

			// Level range of the connected devices
			int connectionCount = 0;
			int deviceIndex = 0;
			// Only devices with shownOnRadar count; deviceIndex keeps the last one found, which is
			// the only one when connectionCount is 1.
			for(q = 0; q < ble.deviceCount; ++q) { if(!ble.shownOnRadar[q]) continue;
				int level = ble.currentLevels[q];
				if(level > maxLevel) maxLevel = level;
				if(level < minLevel) minLevel = level;
				++connectionCount; deviceIndex = q;
			}
			// Move the radar scale when levels leave the visible range
			if(connectionCount > 0) {
				// The scale moves when a level is more than 32 units from its centre, to a round
				// ten with 40 units of margin. Example: max −25 with radarCenterLevel −70 gives
				// ceil(−2.5)·10 − 40 = −60. Upward moves only ever raise targetCenterLevel.
				if(maxLevel > ble.radarCenterLevel + 32) {
					float newCenterLevel = Math.round(Math.ceil(0.1f * maxLevel) * 10 - 40);
					if(newCenterLevel > ble.targetCenterLevel) ble.targetCenterLevel = newCenterLevel;
				} else if(minLevel < ble.radarCenterLevel - 32) {
					// Downward moves use the rounded minimum plus 40 units of margin. Example: min
					// −95 gives floor(−9.5)·10 + 40 = −60.
					float newCenterLevel = Math.round(Math.floor(0.1f * minLevel) * 10 + 40);
					ble.targetCenterLevel = newCenterLevel;
					if(ble.targetCenterLevel < newCenterLevel) ble.targetCenterLevel = newCenterLevel;
				}
			}
			if(ble.targetCenterLevel != ble.radarCenterLevel) {
				// The scale centre eases toward its target at twice the remaining distance per
				// second, at least 10 units per second, and stops exactly on it. Example: 30 units
				// away at 0.02 s per frame moves 1.2 units.
				ble.centerLevelSpeed = 2.0f * (ble.targetCenterLevel - ble.radarCenterLevel);
				if(Math.abs(ble.centerLevelSpeed) < 10) ble.centerLevelSpeed = Math.signum(ble.centerLevelSpeed)  * 10.0f;
				if(ble.radarCenterLevel < ble.targetCenterLevel) {
					ble.radarCenterLevel = ble.radarCenterLevel + ble.centerLevelSpeed * ble.frameSeconds; if(ble.radarCenterLevel > ble.targetCenterLevel) ble.radarCenterLevel = ble.targetCenterLevel;
				} else {
					ble.radarCenterLevel = ble.radarCenterLevel + ble.centerLevelSpeed * ble.frameSeconds; if(ble.radarCenterLevel < ble.targetCenterLevel) ble.radarCenterLevel = ble.targetCenterLevel;
				}
			}

			// Move each radar dot towards its level angle
			for(q = 0; q < ble.deviceCount; ++q) {
				// Each dot's target is its current level's offset from the scale centre at 0.75°
				// per unit, held within ±35°.
				ble.targetAngles[q] = (ble.currentLevels[q] - ble.radarCenterLevel) * 0.75f;
				if(ble.targetAngles[q] > 35) ble.targetAngles[q] = 35; if(ble.targetAngles[q] < -35) ble.targetAngles[q] = -35;
				if(ble.targetAngles[q] != ble.dotAngles[q]) {
					// Dots move at eight times the remaining angle per second, at least 20° per
					// second, and stop exactly on target.
					ble.dotStep = 8.0f * (ble.targetAngles[q] - ble.dotAngles[q]);
					if(Math.abs(ble.dotStep) < 20) ble.dotStep = Math.signum(ble.dotStep)  * 20.0f;
					if(ble.dotAngles[q] < ble.targetAngles[q]) {
						ble.dotAngles[q] = ble.dotAngles[q] + ble.frameSeconds * ble.dotStep; if(ble.dotAngles[q] > ble.targetAngles[q]) ble.dotAngles[q] = ble.targetAngles[q];
					} else {
						ble.dotAngles[q] = ble.dotAngles[q] + ble.frameSeconds * ble.dotStep; if(ble.dotAngles[q] < ble.targetAngles[q]) ble.dotAngles[q] = ble.targetAngles[q];
					}
				}
				// Time-weighted average while live and the frame gap is short
				if(!ble.scanPaused) {
					// Frames of 500 ms or longer are left out, so one long gap cannot give a
					// single reading a large weight.
					float frameMs = ble.rawFrameMs;
					if(frameMs < 500) {
						float weight = ble.averageWeightsMs[q];
						float total = weight + frameMs;
						// The average is weighted by time. Example: average −70 over 1000 ms and a
						// 20 ms frame at −60 give (−60·20 − 70·1000) / 1020 ≈ −69.8, and the
						// weight becomes 1020.
						ble.averageValues[q] = (ble.currentLevels[q] * frameMs + ble.averageValues[q] * weight) / total;
						ble.averageWeightsMs[q] = (long) total;
					}
				}
			}

			// ble.screen picks the content: 0 and 1 a table with the bar or time chart, 2 the
			// radar, 3 the device list; 4 draws no content here, and 5, 7, 8, 9 and 10 draw the
			// detail and selection screens.
			if(ble.screen == 0) {// Device table with level bar graph
				ble.canvas.drawRect(ble.padTableLeft, ble.padTableTop, ble.padTableRight, ble.padTableBottom, ble.darkFillPaint);
				// The panel background is painted first, so the table's cells and surround sit on
				// top of it.
				drawDeviceTable(ble.screen);
				ble.canvas.drawRect(ble.graphPanelLeft, ble.graphPanelTop, ble.graphPanelRight, ble.graphPanelBottom, ble.darkFillPaint);
				drawBarGraph();
			} else if(ble.screen == 1) {// Device table with time graph
				ble.canvas.drawRect(ble.stickTableLeft, ble.stickTableTop, ble.stickTableRight, ble.stickTableBottom, ble.iconBarPaint);
				drawDeviceTable(ble.screen);
				ble.canvas.drawRect(ble.timePanelLeft, ble.timePanelTop, ble.timePanelRight, ble.timePanelBottom, ble.iconBarPaint);
				drawTimeGraph();
			} else if(ble.screen == 2) {// Radar
				drawRadar();

				// The min and max arrows appear only when exactly one device is on the radar,
				// since they use that device's stored extremes.
				if(connectionCount == 1) {
					// Markers at the device's maximum and minimum level
					float markerAngle = (ble.levelMinima[deviceIndex] - ble.radarCenterLevel) * 0.75f;
					// The min marker is drawn only above −40° and the max marker only below 40°.
					if(markerAngle > -40) {
						ble.matrix.reset();
						ble.matrix.postRotate(markerAngle, ble.markerPivotX, ble.markerPivotY + ble.radarOffsetY);
						// The bitmap is rotated about its pivot, then translated so the pivot's x
						// lands on radarCenterX, pointing the arrow at the level's angle on the
						// scale.
						ble.matrix.postTranslate(ble.radarCenterX - ble.markerPivotX, ble.radarCenterYBase);
						ble.canvas.drawBitmap(ble.arrowBitmap, ble.matrix, ble.dimFillPaint);
					}
					markerAngle = (ble.levelMaxima[deviceIndex] - ble.radarCenterLevel) * 0.75f;
					if(markerAngle < 40) {
						ble.matrix.reset();
						ble.matrix.postRotate(markerAngle, ble.markerPivotX, ble.markerPivotY + ble.radarOffsetY);
						ble.matrix.postTranslate(ble.radarCenterX - ble.markerPivotX, ble.radarCenterYBase);
						ble.canvas.drawBitmap(ble.arrowBitmap, ble.matrix, ble.dimFillPaint);
					}
				}

				// Draw dots for connected devices
				for(q = 0; q < ble.deviceCount; ++q) {
					if(!ble.shownOnRadar[q])  continue;
					ble.matrix.reset();
					ble.matrix.postRotate(ble.dotAngles[q], ble.markerPivotX, ble.markerPivotY + ble.radarOffsetY);
					ble.matrix.postTranslate(ble.radarCenterX - ble.markerPivotX, ble.radarCenterYBase);
					// colorIndex 0 to 11 picks one of twelve colour-filter paints for the same dot
					// bitmap; any other value draws no dot.
					int colorIndex = ble.colorIndex[q];
					if(colorIndex == 0) {
						ble.canvas.drawBitmap(ble.dotBitmap, ble.matrix, ble.colorFilterRed);
					} else if(colorIndex == 1) {
						ble.canvas.drawBitmap(ble.dotBitmap, ble.matrix, ble.colorFilterGreen);
					} else if(colorIndex == 2) {
						ble.canvas.drawBitmap(ble.dotBitmap, ble.matrix, ble.colorFilterBlue);
					} else if(colorIndex == 3) {
						ble.canvas.drawBitmap(ble.dotBitmap, ble.matrix, ble.colorFilterYellow);
					} else if(colorIndex == 4) {
						ble.canvas.drawBitmap(ble.dotBitmap, ble.matrix, ble.colorFilterCyan);
					} else if(colorIndex == 5) {
						ble.canvas.drawBitmap(ble.dotBitmap, ble.matrix, ble.colorFilterMagenta);
					} else if(colorIndex == 6) {
						ble.canvas.drawBitmap(ble.dotBitmap, ble.matrix, ble.colorFilterOrange);
					} else if(colorIndex == 7) {
						ble.canvas.drawBitmap(ble.dotBitmap, ble.matrix, ble.colorFilterPurple);
					} else if(colorIndex == 8) {
						ble.canvas.drawBitmap(ble.dotBitmap, ble.matrix, ble.colorFilterLime);
					} else if(colorIndex == 9) {
						ble.canvas.drawBitmap(ble.dotBitmap, ble.matrix, ble.colorFilterBlueGreen);
					} else if(colorIndex == 10) {
						ble.canvas.drawBitmap(ble.dotBitmap, ble.matrix, ble.colorFilterBrown);
					} else if(colorIndex == 11) {
						ble.canvas.drawBitmap(ble.dotBitmap, ble.matrix, ble.colorFilterOlive);
					}
				}

				// The outlines and bottom strips are drawn after the dots and arrows, so they lie
				// over anything those drew in those areas.
				ble.canvas.drawRect(ble.radarLeft, ble.radarTop, ble.radarLeft + ble.radarWidth, ble.radarBottom, ble.strokeFaintGray);
				ble.canvas.drawRect(ble.radarLeft, ble.radarTop, ble.radarLeft + ble.radarWidth, ble.radarBottom, ble.strokeGrayBlue);
				ble.canvas.drawRect(ble.radarFrameLeft, ble.radarBottom, ble.radarFrameRight, ble.radarBottomEdge, ble.lightGreyBase);
				ble.canvas.drawRect(ble.radarFrameLeft, ble.radarBottomEdge, ble.radarFrameRight, ble.radarBottomLimit, ble.borderPaint);

				// While live, averaging time counts from averagingStart. With scanPaused set
				// it is not updated.
				if(ble.averagingActive) if(!ble.scanPaused) ble.averagingTime = (System.currentTimeMillis() - ble.elapsedOffset - ble.clockOffset) * 0.001f;
				BLE.drawRadarTable(ble);

				// Averaging time
				ble.canvas.drawRect(ble.averageLeft, ble.averageTop, ble.averageRight, ble.averageBottom, ble.lightGreyBase);
				String s2;
				// Under 10 s the time shows one decimal formatted for the default locale; from 10
				// s on it is floored to whole seconds.
				if(ble.averagingTime < 10.0f) {
					s2 = "Averaging time = " + String.format(Locale.getDefault(), "%.1f", ble.averagingTime) + " s ";
				} else {
					s2 = "Averaging time = " + String.valueOf((int) (Math.floor(ble.averagingTime))) + " s  ";
				}
				float h = ble.grayBaseFill.measureText(s2);
				ble.canvas.drawText(s2, ble.averageIconX - h, ble.averageTextY, ble.grayBaseFill);

				// The highlighted icon is shown for 250 ms after recordButtonPressTime.
				if(ble.recordButtonPressed) {
					ble.canvas.drawBitmap(ble.averagingBitmap, ble.averageIconX, ble.averageIconY, ble.activePaint);
					if(System.currentTimeMillis() - ble.recordButtonPressTime > 250) ble.recordButtonPressed = false;
				} else {
					// With no recent press, the icon is drawn plain while averaging is active and
					// left out otherwise.
					if(ble.averagingActive) ble.canvas.drawBitmap(ble.averagingBitmap, ble.averageIconX, ble.averageIconY, null);
				}

				ble.canvas.drawText("\uD83D\uDC41", ble.headerEyeX, ble.headerBaseY, ble.grayBoldText);
				ble.canvas.drawText("Device", ble.headerDeviceX, ble.headerBaseY, ble.grayBoldText);
				ble.canvas.drawText("RSSI", ble.headerRssiX, ble.headerBaseY, ble.grayBoldText);
				ble.canvas.drawText("Average", ble.headerAverageX, ble.headerBaseY, ble.grayBoldText);
				ble.canvas.drawText("Max", ble.headerMaxX, ble.headerMaxY, ble.grayBoldText);
				ble.canvas.drawText("Min", ble.headerMaxX, ble.headerBaseY, ble.grayBoldText);

				if(connectionCount == 1) {// Name and address of the single connected device, centered
					String s = ble.deviceNames[deviceIndex];
					if (s == null) s = "???";
					String address = ble.deviceAddresses[deviceIndex];
					float nameWidth = ble.darkNameText.measureText(s.concat(" "));
					float addressWidth = ble.darkAddressText.measureText(address);
					// Name and address are centred together on radarCenterX but never start left
					// of radarLeft; the name's width includes a trailing space that separates the
					// two.
					float tx = ble.radarCenterX - (addressWidth + nameWidth) * 0.5f;
					if (tx < ble.radarLeft) tx = ble.radarLeft;
					float ty = ble.radarBottomEdge - ble.panelHeight * 0.025f;
					ble.canvas.drawText(s, tx, ble.gridTextSize * 0.3f + ty, ble.darkNameText);
					ble.canvas.drawText(address, tx + nameWidth, ble.addressTextSize * 0.3f + ty, ble.darkAddressText);
				}
			} else if(ble.screen == 3) {// Device list
				ble.canvas.drawRect(ble.listLeft, ble.listTop, ble.listRightEdge, ble.listBottom, ble.lightGreyBase);
				drawDeviceList();

				// Scroll bar while the list is touched
				if (ble.entryTouching && ble.entryScrollMax > 0) {
					ble.canvas.drawRect(ble.listRightEdge, ble.listTop, ble.scrollbarRight, ble.listBottom, ble.bluePanelPaint);
					// Same thumb arithmetic as the table scrollbar, with listHeight as the visible
					// height.
					float thumbStart = ble.entryScroll / (ble.entryScrollMax + ble.listHeight);
					ble.canvas.drawRect(ble.listRightEdge, thumbStart * ble.listHeight + ble.listTop, ble.scrollbarRight, (thumbStart + ble.listHeight / (ble.entryScrollMax + ble.listHeight)) * ble.listHeight + ble.listTop, ble.progressPaint);
				}
			} else if(ble.screen != 4) {
				// These defaults are replaced only when services or characteristics exist but none
				// is selected.
				String noCharText = "No Characteristics Available.";
				String noServiceText = "No Services yet. Connect to BLE device first ";
				if(ble.screen == 5) {// Selected service, characteristic and descriptor
					int serviceColor = Color.rgb(80, 80, 80);
					int characteristicColor = Color.rgb(80, 80, 80);
					int descriptorColor = Color.rgb(80, 80, 80);
					ble.canvas.drawText("Service:", ble.serviceLabelX, ble.serviceLabelY, ble.deviceSubtitlePaint);
					// Each selection box either draws the selected row with a border strip to its
					// right or an empty box with a hint, and the colour chosen here feeds the
					// connector gradients below.
					if(ble.selectedService >= 0) {
						BLE.drawServiceRow(ble, ble.selectedService, ble.serviceBoxLeft, ble.serviceBoxTop);
						ble.canvas.drawRect(ble.serviceDividerX, ble.serviceBoxTop, ble.screenWidth, ble.serviceBoxBottom, ble.borderPaint);
						serviceColor = BLE.serviceLineColor;
					} else {
						ble.canvas.drawRect(ble.serviceBoxLeft + ble.serviceBoxInset, ble.serviceBoxTop + ble.serviceBoxInset, ble.serviceBoxLeft + ble.serviceBoxWidth - ble.serviceBoxRightInset, ble.serviceBoxTop + ble.serviceBoxHeight, ble.emptyServiceBoxPaint);
						if(ble.serviceCount > 0) noServiceText = "Select Service ...";
						ble.canvas.drawText(noServiceText, ble.selectionTextX, ble.serviceTextY, ble.hintTextPaint);
					}

					ble.canvas.drawText("Characteristic:", ble.charLabelX, ble.charLabelY, ble.deviceSubtitlePaint);
					boolean noCharacteristic;
					// The characteristic box needs a selected service; given one,
					// characteristicIndex decides between the row and a hint.
					if(ble.selectedService >= 0) {
						if(ble.characteristicIndex >= 0) {
							BLE.drawCharacteristicRow(ble, ble.characteristicIndex, ble.charBoxLeft, ble.charBoxTop);
							ble.canvas.drawRect(ble.charBoxRight - ble.charBoxRightInset, ble.charBoxTop, ble.screenWidth, ble.charBoxBottom, ble.borderPaint);
							characteristicColor = BLE.characteristicLineColor;
							noCharacteristic = false;
						} else {
							ble.canvas.drawRect(ble.charBoxLeft + ble.charBoxInset, ble.charBoxTop + ble.charBoxInset, ble.charBoxLeft + ble.charBoxWidth - ble.charBoxRightInset, ble.charBoxTop + ble.charBoxHeight, ble.charBoxPaint);
							// serviceCharacteristicCounts is indexed by selectedService, which is
							// non-negative on this path.
							if(ble.serviceCharacteristicCounts[ble.selectedService] > 0) noCharText = "Select Characteristic ...";
							ble.canvas.drawText(noCharText, ble.selectionTextX, ble.characteristicTextY, ble.hintTextPaint);
							noCharacteristic = true;
						}
					} else {
						ble.canvas.drawRect(ble.charBoxLeft + ble.charBoxInset, ble.charBoxTop + ble.charBoxInset, ble.charBoxLeft + ble.charBoxWidth - ble.charBoxRightInset, ble.charBoxTop + ble.charBoxHeight, ble.charBoxPaint);
						ble.canvas.drawText("No Service selected.", ble.selectionTextX, ble.characteristicTextY, ble.hintTextPaint);
						noCharacteristic = true;
					}

					ble.canvas.drawText("Descriptor:", ble.descLabelX, ble.descLabelY, ble.deviceSubtitlePaint);
					boolean noDescriptor;
					if(ble.selectedService >= 0) {
						if(ble.characteristicIndex >= 0) {
							if(ble.descriptorIndex >= 0) {
								BLE.drawDescriptorRow(ble, ble.descriptorIndex, ble.descBoxLeft, ble.descBoxTop);
								ble.canvas.drawRect(ble.descDividerX, ble.descBoxTop, ble.screenWidth, ble.descBoxBottom, ble.borderPaint);
								descriptorColor = BLE.descriptorLineColor;
								noDescriptor = false;
							} else {
								ble.canvas.drawRect(ble.descBoxLeft + ble.descBoxInset, ble.descBoxInset + ble.descBoxTop, ble.descBoxLeft + ble.descBoxWidth - ble.descBoxRightInset, ble.descBoxTop + ble.descBoxHeight, ble.boxPaint);
								String s;
								// With descriptors present the hint depends on valueRowSelected;
								// with none the box says so.
								if(ble.characteristicDescriptorCounts[ble.characteristicIndex] > 0) {
									s = ble.valueRowSelected ? "Not Selected. (Read/Write on Characterisitic)" : "(Optional) Select Descriptor ...";
								} else {
									s = "No Descriptors for this Characteristic.";
								}
								ble.canvas.drawText(s, ble.descTextX, ble.descTextY, ble.hintTextPaint);
								noDescriptor = true;
							}
						} else {
							ble.canvas.drawRect(ble.descBoxLeft + ble.descBoxInset, ble.descBoxTop + ble.descBoxInset, ble.descBoxLeft + ble.descBoxWidth - ble.descBoxRightInset, ble.descBoxTop + ble.descBoxHeight, ble.boxPaint);
							ble.canvas.drawText("No Characteristic selected.", ble.selectionTextX, ble.descTextY, ble.hintTextPaint);
							noDescriptor = true;
						}
					} else {
						ble.canvas.drawRect(ble.descBoxLeft + ble.descBoxInset, ble.descBoxTop + ble.descBoxInset, ble.descBoxLeft + ble.descBoxWidth - ble.descBoxRightInset, ble.descBoxTop + ble.descBoxHeight, ble.boxPaint);
						ble.canvas.drawText("No Service selected.", ble.selectionTextX, ble.descTextY, ble.hintTextPaint);
						noDescriptor = true;
					}

					// Gradient lines joining service, characteristic and descriptor
					float charMidY = ble.charBoxHeight * 0.5f + ble.charBoxTop;
					// The vertical connector fades from the service colour to the characteristic
					// colour; any level not selected stays at grey 80, 80, 80. A new
					// LinearGradient is set on the paint each frame.
					LinearGradient gradient = new LinearGradient(ble.gradientX, ble.serviceBoxBottom, ble.gradientX, charMidY, serviceColor, characteristicColor, Shader.TileMode.CLAMP);
					ble.gradientLinePaint.setShader(gradient);
					// The short stub into the characteristic box uses the grey border paint when
					// nothing is selected and the red one otherwise.
					if(noCharacteristic) {
						ble.canvas.drawLine(ble.gradientX, charMidY, ble.charBoxLeft + ble.charBoxInset, charMidY, ble.grayBorderPaint);
					} else {
						ble.canvas.drawLine(ble.gradientX, charMidY, ble.charBoxLeft + ble.charBoxInset, charMidY, ble.redBorderPaint);
					}
					ble.canvas.drawLine(ble.gradientX, ble.serviceBoxBottom, ble.gradientX, charMidY, ble.gradientLinePaint);

					float descMidY = ble.descBoxHeight * 0.5f + ble.descBoxTop;
					gradient = new LinearGradient(ble.descGradientX, ble.charBoxBottom, ble.descGradientX, descMidY, characteristicColor, descriptorColor, Shader.TileMode.CLAMP);
					ble.gradientLinePaint.setShader(gradient);
					if(noDescriptor) {
						ble.canvas.drawLine(ble.descGradientX, descMidY, ble.descBoxLeft + ble.descBoxInset, descMidY, ble.grayBorderPaint);
					} else {
						ble.canvas.drawLine(ble.descGradientX, descMidY, ble.descBoxLeft + ble.descBoxInset, descMidY, ble.greenBorderPaint);
					}
					ble.canvas.drawLine(ble.descGradientX, ble.charBoxBottom, ble.descGradientX, descMidY, ble.gradientLinePaint);

					// The value log, the optional descriptor panel and the buttons are drawn last,
					// over the boxes and connectors.
					BLE.drawValueLog(ble);
					if(ble.descriptorPanelShown) ble.drawDescriptorPanel();
					BLE.drawDetailButtons(ble);
				} else if(ble.screen == 7) {// Select device to connect to
					// The header rectangle is painted after the list, over whatever the list drew
					// in that area, and the title and connect box follow it.
					ble.canvas.drawRect(ble.pickListLeft, ble.pickListTop, ble.pickListEdgeX, ble.pickListBottom, ble.lightGreyBase);
					BLE.drawDeviceSelectList(ble);
					ble.canvas.drawRect(ble.selectHeaderLeft, ble.selectHeaderTop, ble.selectHeaderRight, ble.selectHeaderBottom, ble.lightGreyBase);
					ble.canvas.drawText("Select BLE device to Connect to:", ble.selectTextX, ble.selectTextY, ble.darkGreenPaint);
					ble.canvas.drawRect(ble.selectBoxLeft, ble.selectBoxTop, ble.selectBoxRight, ble.selectBoxBottom, ble.lightGreyBase);
					if(ble.connectFlash) {
						ble.canvas.drawBitmap(ble.connectBitmap, ble.connectIconX, ble.connectIconY, ble.activePaint);
						// The connect icon is highlighted for 350 ms after pickButtonPressTime.
						// Otherwise it is dimmed while no device is highlighted.
						if(System.currentTimeMillis() - ble.pickButtonPressTime > 350) ble.connectFlash = false;
					} else {
						if(ble.pickedEntry >= 0)
							ble.canvas.drawBitmap(ble.connectBitmap, ble.connectIconX, ble.connectIconY, null);
						else {
							ble.canvas.drawBitmap(ble.connectBitmap, ble.connectIconX, ble.connectIconY, ble.iconPaint);
						}
					}
				} else if(ble.screen == 8) {// Select Service
					// The list draws first and the caption after it, so the caption stays visible
					// over the list.
					BLE.drawServiceSelectList(ble);
					ble.canvas.drawText("Select Service:", ble.serviceLabelX, ble.serviceLabelY, ble.deviceSubtitlePaint);
				} else if(ble.screen == 9) {// Select Characteristic
					BLE.drawCharacteristicSelectList(ble);
					ble.canvas.drawText("Service:", ble.serviceLabelX, ble.serviceLabelY, ble.deviceSubtitlePaint);
					if(ble.selectedService >= 0) {
						BLE.drawServiceRow(ble, ble.selectedService, ble.serviceBoxLeft, ble.serviceBoxTop);
						ble.canvas.drawRect(ble.serviceDividerX, ble.serviceBoxTop, ble.screenWidth, ble.serviceBoxBottom, ble.borderPaint);
					} else {
						ble.canvas.drawRect(ble.serviceBoxLeft + ble.serviceBoxInset, ble.serviceBoxTop + ble.serviceBoxInset, ble.serviceBoxLeft + ble.serviceBoxWidth - ble.serviceBoxRightInset, ble.serviceBoxTop + ble.serviceBoxHeight, ble.emptyServiceBoxPaint);
						if (ble.serviceCount > 0) noServiceText = "Select Service ...";
						ble.canvas.drawText(noServiceText, ble.selectionTextX, ble.serviceTextY, ble.hintTextPaint);
					}
					ble.canvas.drawText("Select Characteristic:", ble.charLabelX, ble.charLabelY, ble.deviceSubtitlePaint);
				} else if(ble.screen == 10) {// Select Descriptor
					// Screen 10 draws the descriptor list first, then the service and
					// characteristic boxes with one connector over it, like screen 5 but without a
					// descriptor box.
					int serviceColor = Color.rgb(80, 80, 80);
					int characteristicColor = Color.rgb(80, 80, 80);
					BLE.drawDescriptorList(ble);

					ble.canvas.drawText("Service:", ble.serviceLabelX, ble.serviceLabelY, ble.deviceSubtitlePaint);
					if(ble.selectedService >= 0) {
						BLE.drawServiceRow(ble, ble.selectedService, ble.serviceBoxLeft, ble.serviceBoxTop);
						ble.canvas.drawRect(ble.serviceDividerX, ble.serviceBoxTop, ble.screenWidth, ble.serviceBoxBottom, ble.borderPaint);
						serviceColor = BLE.serviceLineColor;
					} else {
						ble.canvas.drawRect(ble.serviceBoxLeft + ble.serviceBoxInset, ble.serviceBoxTop + ble.serviceBoxInset, ble.serviceBoxLeft + ble.serviceBoxWidth - ble.serviceBoxRightInset, ble.serviceBoxTop + ble.serviceBoxHeight, ble.emptyServiceBoxPaint);
						if(ble.serviceCount > 0) noServiceText = "Select Service ...";
						ble.canvas.drawText(noServiceText, ble.selectionTextX, ble.serviceTextY, ble.hintTextPaint);
					}

					ble.canvas.drawText("Characteristic:", ble.charLabelX, ble.charLabelY, ble.deviceSubtitlePaint);
					boolean noCharacteristic;
					if(ble.selectedService >= 0) {
						if(ble.characteristicIndex >= 0) {
							BLE.drawCharacteristicRow(ble, ble.characteristicIndex, ble.charBoxLeft, ble.charBoxTop);
							ble.canvas.drawRect(ble.charBoxRight - ble.charBoxRightInset, ble.charBoxTop, ble.screenWidth, ble.charBoxBottom, ble.borderPaint);
							characteristicColor = BLE.characteristicLineColor;
							noCharacteristic = false;
						} else {
							ble.canvas.drawRect(ble.charBoxLeft + ble.charBoxInset, ble.charBoxInset + ble.charBoxTop, ble.charBoxLeft + ble.charBoxWidth - ble.charBoxRightInset, ble.charBoxTop + ble.charBoxHeight, ble.charBoxPaint);
							if(ble.serviceCharacteristicCounts[ble.selectedService] > 0) noCharText = "Select Characteristic ...";
							ble.canvas.drawText(noCharText, ble.selectionTextX, ble.characteristicTextY, ble.hintTextPaint);
							noCharacteristic = true;
						}
					} else {
						ble.canvas.drawRect(ble.charBoxLeft + ble.charBoxInset, ble.charBoxTop + ble.charBoxInset, ble.charBoxLeft + ble.charBoxWidth - ble.charBoxRightInset, ble.charBoxTop + ble.charBoxHeight, ble.charBoxPaint);
						ble.canvas.drawText("No Service selected.", ble.selectionTextX, ble.characteristicTextY, ble.hintTextPaint);
						noCharacteristic = true;
					}

					// Gradient line joining service and characteristic
					float charMidY = ble.charBoxTop + ble.charBoxHeight * 0.5f;
					LinearGradient gradient = new LinearGradient(ble.gradientX, ble.serviceBoxBottom, ble.gradientX, charMidY, serviceColor, characteristicColor, Shader.TileMode.CLAMP);
					ble.gradientLinePaint.setShader(gradient);
					if(noCharacteristic) {
						ble.canvas.drawLine(ble.gradientX, charMidY, ble.charBoxLeft + ble.charBoxInset, charMidY, ble.grayBorderPaint);
					} else {
						ble.canvas.drawLine(ble.gradientX, charMidY, ble.charBoxLeft + ble.charBoxInset, charMidY, ble.redBorderPaint);
					}
					ble.canvas.drawLine(ble.gradientX, ble.serviceBoxBottom, ble.gradientX, charMidY, ble.gradientLinePaint);

					ble.canvas.drawText("Select Descriptor:", ble.descLabelX, ble.descLabelY, ble.deviceSubtitlePaint);
				}
			}

			// The status strip and buttons are drawn after every screen's content, so they stay on
			// top whatever the screen.
			drawStatus();
			ble.canvas.drawBitmap(ble.ringBitmap, ble.ringIconX, ble.ringIconY, null);
			// Pressed states are cleared by this loop once their time has passed, so a highlight
			// lasts at least one frame.
			if(ble.settingsButtonPressed) {
				ble.canvas.drawBitmap(ble.settingsOnBitmap, ble.settingsButtonX, ble.settingsButtonY, null);
				// The settings and info buttons go back to unlit 1200 ms after their timestamps.
				if(System.currentTimeMillis() - ble.settingsButtonPressTime > 1200) ble.settingsButtonPressed = false;
			} else {
				ble.canvas.drawBitmap(ble.settingsOffBitmap, ble.settingsButtonX, ble.settingsButtonY, null);
			}
			if(ble.scanPaused)
				ble.canvas.drawBitmap(ble.pausedBitmap, ble.pauseButtonX, ble.pauseButtonY, null);
			else
				ble.canvas.drawBitmap(ble.liveBitmap, ble.pauseButtonX, ble.pauseButtonY, null);

			// The menu button is lit only on screen 7, the device picker.
			if(ble.screen == 7)
				ble.canvas.drawBitmap(ble.menuOnBitmap, ble.menuButtonX, ble.menuButtonY, null);
			else
				ble.canvas.drawBitmap(ble.menuOffBitmap, ble.menuButtonX, ble.menuButtonY, null);

			if(ble.infoButtonPressed) {
				ble.canvas.drawBitmap(ble.infoOnBitmap, ble.infoButtonX, ble.infoButtonY, null);
				if(System.currentTimeMillis() - ble.infoButtonPressTime > 1200) ble.infoButtonPressed = false;
			} else {
				ble.canvas.drawBitmap(ble.infoOffBitmap, ble.infoButtonX, ble.infoButtonY, null);
			}

			// Each tab bitmap is lit when ble.screen matches it; the details tab covers screens 5,
			// 8, 9, 10 and 12.
			if(ble.screen == 0)
				ble.canvas.drawBitmap(ble.padTabOnBitmap, ble.padTabLeft, ble.padTabTop, null);
			else
				ble.canvas.drawBitmap(ble.padTabOffBitmap, ble.padTabLeft, ble.padTabTop, null);

			if(ble.screen == 1)
				ble.canvas.drawBitmap(ble.stickTabOnBitmap, ble.stickTabLeft, ble.stickTabTop, null);
			else
				ble.canvas.drawBitmap(ble.stickTabOffBitmap, ble.stickTabLeft, ble.stickTabTop, null);

			if(ble.screen == 2)
				ble.canvas.drawBitmap(ble.recordTabOnBitmap, ble.recordTabLeft, ble.recordTabTop, null);
			else
				ble.canvas.drawBitmap(ble.recordTabOffBitmap, ble.recordTabLeft, ble.recordTabTop, null);

			if(ble.screen == 3)
				ble.canvas.drawBitmap(ble.entriesTabOnBitmap, ble.entriesTabLeft, ble.entriesTabTop, null);
			else
				ble.canvas.drawBitmap(ble.entriesTabOffBitmap, ble.entriesTabLeft, ble.entriesTabTop, null);

			if(ble.screen == 4)
				ble.canvas.drawBitmap(ble.gattTabOnBitmap, ble.gattTabLeft, ble.gattTabTop, null);
			else
				ble.canvas.drawBitmap(ble.gattTabOffBitmap, ble.gattTabLeft, ble.gattTabTop, null);
			if(ble.screen == 5 || ble.screen == 8 || ble.screen == 9 || ble.screen == 10 || ble.screen == 12)
				ble.canvas.drawBitmap(ble.detailsTabOnBitmap, ble.detailsTabLeft, ble.detailsTabTop, null);
			else
				ble.canvas.drawBitmap(ble.detailsTabOffBitmap, ble.detailsTabLeft, ble.detailsTabTop, null);

			// A failed post drops the frame; the next pass locks a fresh canvas.
			try {
				holder.unlockCanvasAndPost(ble.canvas);
			} catch(IllegalStateException e) {
				continue;
			}
		}
	}
}
