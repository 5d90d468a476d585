package com.ralvalor.ble;

import android.app.Activity;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import shared.SharedState;

import tasks.HandlerTask;
import tasks.Worker;

/**
 * Activity that does its own hit-testing for every drawn screen in onTouch. The screen field
 * decides which areas respond. Several areas can be tested in one event, and a tab that changes
 * screen early in the handler changes which areas are tested after it.
 */
public class BLE extends Activity implements View.OnTouchListener {
    /**
     * Read together with overlayAttached. The primary and secondary buttons detach overlayLayout
     * only when both are true.
     */
    public static boolean overlayEnabled;
    public static boolean overlayAttached;
    public float recordToggleMaxX;
    public float settingsTabLeft;
    public float descriptorsTabWidth;
    public long recordDownTime;
    public float settingsTabTop;
    public float descriptorsTabHeight;
    public Handler handler;
    public float pickRowHeight;
    public float settingsTabWidth;
    public float pickScroll;
    public float settingsTabHeight;
    public float stickTop;
    public float detailsTabLeft;
    public float padListLeft;
    public float stickLeft;
    public float firstPointerX;
    public float detailsTabTop;
    public float padListEdgeX;
    public float stickWidth;
    public float firstPointerY;
    public float detailsTabWidth;
    public float padListTop;
    public float stickHeight;
    public float secondPointerX;
    public float detailsTabHeight;
    public float padListBottom;
    public SoundPool soundPool;
    public float secondPointerY;
    public float pickButtonLeft;
    public float pickDragStartY;
    public float firstPointerStartX;
    public float pickButtonTop;
    public float pickScrollAtDown;
    public float firstPointerStartY;
    public float pickButtonWidth;
    public float padTop;
    public float serviceRowHeight;
    public long pickDownTime;
    public float secondPointerStartX;
    public float pickButtonHeight;
    public float padLeft;
    public float serviceScroll;
    public float secondPointerStartY;
    public float readButtonLeft;
    public float stickListLeft;
    public float padWidth;
    public float readButtonTop;
    public float stickListEdgeX;
    public float serviceListLeft;
    public float padHeight;
    public float toggleRowHeight;
    public float sliderStartX;
    public float readButtonWidth;
    public float stickListTop;
    public float serviceListEdgeX;
    public float toggleScroll;
    public float readButtonHeight;
    public float stickListBottom;
    public float serviceListTop;
    public Vibrator vibrator;
    public float serviceDragStartY;
    public float sliderOffset;
    public float autoReadButtonLeft;
    public float entryListLeft;
    public float serviceListBottom;
    public float serviceScrollAtDown;
    public float autoReadButtonTop;
    public float entryListRight;
    public float characteristicListLeft;
    public float recordButtonLeft;
    public FrameLayout rootLayout;
    public long serviceDownTime;
    public float screenWidth;
    public float autoReadButtonWidth;
    public float entryListTop;
    public float characteristicListEdgeX;
    public float recordButtonTop;
    public RelativeLayout settingsLayout;
    public float autoReadButtonHeight;
    public float entryListBottom;
    public float characteristicListTop;
    public float recordButtonWidth;
    public float characteristicRowHeight;
    public float primaryButtonLeft;
    public float notifyButtonLeft;
    public float characteristicListBottom;
    public float recordButtonHeight;
    public float detailsScrollTop;
    public float characteristicScroll;
    public float toggleDragStartY;
    public float primaryButtonTop;
    public float notifyButtonTop;
    public float entrySwipeWidth;
    public float descriptorListLeft;
    public float detailsScrollLeft;
    public float toggleDragStartX;
    public float primaryButtonWidth;
    public float notifyButtonWidth;
    public float descriptorListEdgeX;
    /**
     * Number of rows in the characteristic list for the selected service. It is refreshed from
     * serviceCharacteristicCounts whenever that list or its tab is touched.
     */
    public int shownCharacteristicCount;
    public float toggleScrollAtDown;
    public float primaryButtonHeight;
    public float notifyButtonHeight;
    public float descriptorListTop;
    public float recordListLeft;
    public float detailsScrollBottom;
    public float toggleMaxX;
    public float pauseButtonLeft;
    public float writeButtonLeft;
    public float descriptorListBottom;
    public float recordListEdgeX;
    public float detailsScrollRight;
    public long toggleDownTime;
    public float pauseButtonTop;
    public float writeButtonTop;
    public float pickListLeft;
    public float recordListTop;
    public float pauseButtonWidth;
    public float writeButtonWidth;
    public float servicesTabLeft;
    public float pickListEdgeX;
    public float recordListBottom;
    public float characteristicDragStartY;
    public float pauseButtonHeight;
    public float writeButtonHeight;
    public float servicesTabTop;
    public float pickListTop;
    public boolean secondaryButtonPressed;
    public RelativeLayout writeLayout;
    public float characteristicScrollAtDown;
    public float secondaryButtonLeft;
    public float bit0ButtonLeft;
    public float servicesTabWidth;
    public float pickListBottom;
    public long secondaryButtonPressTime;
    public long characteristicDownTime;
    public float secondaryButtonTop;
    public float bit0ButtonTop;
    public float servicesTabHeight;
    public boolean primaryButtonPressed;
    public float entryRowHeight;
    public float secondaryButtonWidth;
    public float bit0ButtonWidth;
    public float servicesTabRight;
    public long primaryButtonPressTime;
    public float lineSpacing;
    public float descriptorRowHeight;
    public int frameCount;
    public float secondaryButtonHeight;
    public float bit0ButtonHeight;
    public float servicesTabBottom;
    public float labelOffset;
    public boolean recordButtonPressed;
    public float descriptorScroll;
    public float menuButtonLeft;
    public float bit1ButtonLeft;
    public long recordButtonPressTime;
    public float entryScroll;
    public float menuButtonTop;
    public float bit1ButtonTop;
    public boolean readButtonPressed;
    public float textMargin;
    /**
     * Number of rows in the descriptor list for the selected characteristic. The row just past the
     * last one (row == shownDescriptorCount) selects the characteristic value instead.
     */
    public int shownDescriptorCount;
    public float stickX;
    public float menuButtonWidth;
    public float bit1ButtonWidth;
    public float iconSize;
    public float cornerRadius;
    public long readButtonPressTime;
    public float stickY;
    public float menuButtonHeight;
    public float bit1ButtonHeight;
    public boolean writeButtonPressed;
    public SharedState sharedState;
    public float padTabLeft;
    public long writeButtonPressTime;
    public RelativeLayout overlayLayout;
    public float entryDownY;
    public float padTabTop;
    public boolean pickButtonPressed;
    public float descriptorDragStartY;
    public float entryDownX;
    public float stickLevelDefault;
    public float padTabWidth;
    public long pickButtonPressTime;
    public EditText writeInput;
    public float descriptorScrollAtDown;
    public float entryScrollStart;
    public float padTabHeight;
    public float screenHeight;
    public float characteristicsTabLeft;
    public boolean bit0ButtonPressed;
    public long descriptorDownTime;
    public float stickTabLeft;
    public float characteristicsTabTop;
    public long bit0ButtonPressTime;
    /**
     * Scroll value frozen when an entry is touched. Reordering and swiping hold entryScroll at
     * this value, so the list does not move under the finger.
     */
    public float entryScrollLocked;
    public float stickTabTop;
    public float sliderTop;
    public float characteristicsTabWidth;
    public boolean bit1ButtonPressed;
    public float recordRowHeight;
    public float stickTabWidth;
    public float sliderLeft;
    public float characteristicsTabHeight;
    public long bit1ButtonPressTime;
    public float recordScroll;
    public float stickTabHeight;
    public float sliderWidth;
    public float characteristicsTabRight;
    public float entriesTabLeft;
    public float sliderTolerance;
    public float characteristicsTabBottom;
    public float entriesTabTop;
    public float sliderBottom;
    public float entriesTabWidth;
    public float sliderRight;
    public float entriesTabHeight;
    public float recordTabLeft;
    public Canvas canvas;
    public float recordDragStartY;
    public float recordTabTop;
    public Worker worker;
    public float detailsDragStartY;
    public float recordDragStartX;
    public float recordTabWidth;
    public float descriptorsTabLeft;
    public float detailsScrollAtDown;
    public float recordScrollAtDown;
    public float recordTabHeight;
    public float descriptorsTabTop;
    public final boolean startupFlag;
    public final boolean layoutFlag;
    public boolean secondaryButtonDisabled;
    public boolean primaryButtonDisabled;
    /**
     * Guards rootLayout.addView/removeView. Android throws if a view that already has a parent is
     * added again, so every add is behind this flag.
     */
    public boolean settingsLayoutAdded;
    public boolean writeLayoutAdded;
    /**
     * Screen numbers as set by the tabs and buttons in onTouch: 0 pad, 1 stick, 2 record list, 3
     * entry list, 4 settings, 5 details, 7 menu, 8 services, 9 characteristics, 10 descriptors, 12
     * write input.
     */
    public int screen;
    /**
     * Screen to return to when leaving the menu (7). It is also stored when the write screen (12)
     * opens.
     */
    public int previousScreen;
    public boolean soundEnabled;
    /**
     * A SoundPool sound id. Zero means no sound is loaded, so no click plays.
     */
    public int clickSound;
    public int errorSound;
    public final float clickVolume;
    public final float clickRate;
    public final float errorVolume;
    public boolean vibrationEnabled;
    public boolean hasVibrator;
    public final int vibrationMillis;
    /**
     * While true, screen 4 is shown without attaching settingsLayout.
     */
    public boolean settingsLayoutSuppressed;
    /**
     * One flag per entry row on the pad and stick lists, flipped by a short tap in the toggle
     * column. Indexed by row, which is checked against entryCount before use.
     */
    public final boolean[] toggleFlags;
    /**
     * One flag per entry row on the record list, flipped the same way as toggleFlags.
     */
    public final boolean[] recordFlags;
    public final float[] levels;
    public boolean autoReadEnabled;
    public boolean notifyEnabled;
    public boolean valueRowSelected;
    public int serviceCount;
    public int characteristicCount;
    public int descriptorCount;
    public int selectedService;
    public int selectedCharacteristic;
    public int selectedDescriptor;
    /**
     * Indexed by service number: how many characteristics that service has.
     * serviceFirstCharacteristic gives the global index of its first one, so row r of the list is
     * characteristic r + first.
     */
    public final int[] serviceCharacteristicCounts;
    public final int[] serviceFirstCharacteristic;
    /**
     * Indexed by global characteristic index: the property bit mask tested by the read (0x02),
     * notify (0x10) and write (0x04, 0x08, 0x40) buttons.
     */
    public final int[] characteristicProperties;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (surfaceReady && layoutReady) {
            int actionMasked = event.getActionMasked();
            int actionIndex = event.getActionIndex();
            int pointerCount = event.getPointerCount();
            int pointerId = event.getPointerId(actionIndex);
            // The pointer arrays have 20 slots, and every release loop walks exactly 20. More than
            // 20 pointers are never examined.
            int trackedCount = pointerCount > 20 ? 20 : pointerCount;
            int pointer = 0;
            int[] order;
            boolean[] onPad;
            boolean[] active;
            // Follow the pointers held on a pad and release them all once one leaves it
            while (true) {
                order = pointerOrder;
                onPad = pointerOnPad;
                active = pointerActive;
                if (pointer >= trackedCount) {
                    break;
                }
                checkPointer: {
                    if (active[pointer]) {
                        float x = event.getX(pointerIndices[pointer]);
                        float y = event.getY(pointerIndices[pointer]);
                        // The bounds tested depend on the current screen. Pad (0) and stick (1)
                        // have separate rectangles, but both count their fingers in the same
                        // padPointerCount.
                        int mode = screen;
                        if (mode == 0) {
                            if (onPad[pointer]) {
                                float top = padTop;
                                // Bounds are strict on all four sides. A finger exactly on the
                                // edge counts as having left.
                                if (y > top && y < top + padHeight) {
                                    float left = padLeft;
                                    if (x > left && x < left + padWidth) {
                                        // Only the two positions are stored. Any order other than
                                        // 1 writes the second pointer's coordinates.
                                        if (order[pointer] == 1) {
                                            firstPointerX = x;
                                            firstPointerY = y;
                                            break checkPointer;
                                        }
                                        secondPointerX = x;
                                        secondPointerY = y;
                                        break checkPointer;
                                    }
                                }
                                // Once any pad finger slides out, the whole pad gesture ends. The
                                // pad returns to rest and every pad finger is dropped, so a
                                // remaining finger cannot keep steering from a stale start point.
                                active[pointer] = false;
                                // The rest values are written only after padBusy reads false. The
                                // loop sleeps 1 ms per check and blocks this thread until then.
                                while (padBusy) {
                                    try {
                                        Thread.sleep(1L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                padX = padRestX;
                                padY = padRestY;
                                padLevel = padLevelDefault;
                                padExtra = padExtraDefault;
                                // Marks the pad values as changed so the reset is picked up like
                                // any other pad movement.
                                padChanged = true;
                                // The count is reset before the slots are cleared. A new first
                                // finger can then start a gesture on the next ACTION_DOWN.
                                padPointerCount = 0;
                                for (int other = 0; other < 20; other++) {
                                    if (active[other] && onPad[other]) {
                                        active[other] = false;
                                    }
                                }
                            }
                        } else if (mode == 1) {
                            if (onPad[pointer]) {
                                float top = stickTop;
                                if (y > top && y < top + stickHeight) {
                                    float left = stickLeft;
                                    if (x > left && x < left + stickWidth) {
                                        if (order[pointer] == 1) {
                                            firstPointerX = x;
                                            firstPointerY = y;
                                            break checkPointer;
                                        }
                                        secondPointerX = x;
                                        secondPointerY = y;
                                        break checkPointer;
                                    }
                                }
                                active[pointer] = false;
                                while (stickBusy) {
                                    try {
                                        Thread.sleep(1L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // stickReady stays false for as long as the centre and default
                                // values are being written. It is set back to true only after
                                // every stick pointer has been dropped.
                                stickReady = false;
                                stickX = stickCenterX;
                                stickY = stickCenterY;
                                // stickLevel is an int, so the float default is truncated toward
                                // zero here, as in the other stick resets.
                                stickLevel = (int) stickLevelDefault;
                                stickExtra = stickExtraDefault;
                                padPointerCount = 0;
                                for (int other = 0; other < 20; other++) {
                                    if (active[other] && onPad[other]) {
                                        active[other] = false;
                                    }
                                }
                                stickReady = true;
                            }
                        } else if (mode == 2 && onPad[pointer]) {
                            if (y > 0.0F && y < 0.0F && x > 0.0F && x < 0.0F) {
                                if (order[pointer] == 1) {
                                    firstPointerX = x;
                                    firstPointerY = y;
                                } else {
                                    secondPointerX = x;
                                    secondPointerY = y;
                                }
                            } else {
                                active[pointer] = false;
                                padPointerCount = 0;
                                for (int other = 0; other < 20; other++) {
                                    if (active[other] && onPad[other]) {
                                        active[other] = false;
                                    }
                                }
                            }
                        }
                    }
                }
                pointer++;
            }
            // Local copies used by every handler below. The same task instance must be passed to
            // removeCallbacks as was posted, or it would not be cancelled.
            HandlerTask longPressTask = this.longPressTask;
            int vibrateMillis = vibrationMillis;
            // actionMasked values follow MotionEvent: 0 ACTION_DOWN, 1 ACTION_UP, 2 ACTION_MOVE, 3
            // ACTION_CANCEL, 5 ACTION_POINTER_DOWN, 6 ACTION_POINTER_UP.
            if (actionMasked != 0) {
                if (actionMasked != 1) {
                    if (actionMasked != 2) {
                        if (actionMasked != 3) {
                            if (actionMasked != 5) {
                                // ACTION_POINTER_UP: a finger other than the last one lifted.
                                if (actionMasked == 6) {
                                    // Lifting either pad finger ends the whole two-finger gesture.
                                    // The pad or stick goes back to rest before the other slots
                                    // are released.
                                    if (active[pointerId]) {
                                        if (onPad[pointerId]) {
                                            int mode = screen;
                                            if (mode == 0) {
                                                while (padBusy) {
                                                    try {
                                                        Thread.sleep(1L);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                padX = padRestX;
                                                padY = padRestY;
                                                padLevel = padLevelDefault;
                                                padExtra = padExtraDefault;
                                                padChanged = true;
                                            } else if (mode == 1) {
                                                while (stickBusy) {
                                                    try {
                                                        Thread.sleep(1L);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                stickX = stickCenterX;
                                                stickY = stickCenterY;
                                                stickLevel = (int) stickLevelDefault;
                                                stickExtra = stickExtraDefault;
                                                stickReady = true;
                                            }
                                            padPointerCount = 0;
                                            for (int other = 0; other < 20; other++) {
                                                if (active[other] && onPad[other]) {
                                                    active[other] = false;
                                                }
                                            }
                                        }
                                        // Cleared after the loop, which only touches slots that
                                        // are both active and onPad. This also releases a tracked
                                        // slot that was not on the pad.
                                        active[pointerId] = false;
                                    }
                                    // Lifting any one finger ends every list drag, slider drag and
                                    // entry gesture. It also cancels a pending long press, so a
                                    // multi-finger touch never completes a tap or reorder.
                                    toggleListDragging = false;
                                    detailsDragging = false;
                                    pickListDragging = false;
                                    recordListDragging = false;
                                    serviceListDragging = false;
                                    characteristicListDragging = false;
                                    descriptorListDragging = false;
                                    sliderDragging = false;
                                    entryTouching = false;
                                    entryReordering = false;
                                    entrySwiping = false;
                                    autoScrollUp = false;
                                    autoScrollDown = false;
                                    entryOverSlider = false;
                                    if (longPressPending) {
                                        longPressPending = false;
                                        handler.removeCallbacks(longPressTask);
                                    }
                                }
                            } else {
                                // ACTION_POINTER_DOWN: an extra finger landed while another is
                                // already down.
                                float x = event.getX(actionIndex);
                                float y = event.getY(actionIndex);
                                // A second pointer only joins a pad that already holds exactly one
                                if (!active[pointerId]) {
                                    // The slot is cleared before the hit test, so nothing left
                                    // over from an earlier gesture stays in it. The event index is
                                    // recorded here so the tracking loop can read this pointer's
                                    // coordinates later.
                                    active[pointerId] = false;
                                    onPad[pointerId] = false;
                                    pointerIndices[pointerId] = actionIndex;
                                    int mode = screen;
                                    if (mode == 0) {
                                        float top = padTop;
                                        if (y > top && y < top + padHeight) {
                                            float left = padLeft;
                                            if (x > left && x < left + padWidth) {
                                                int count = padPointerCount;
                                                if (count == 1) {
                                                    active[pointerId] = true;
                                                    onPad[pointerId] = true;
                                                    // With count fixed at 1 this is always 2. The new
                                                    // finger becomes the second pointer and its start
                                                    // and current positions are the touch point.
                                                    int position = count + 1;
                                                    padPointerCount = position;
                                                    order[pointerId] = position;
                                                    if (position == 1) {
                                                        firstPointerStartX = x;
                                                        firstPointerX = x;
                                                        firstPointerStartY = y;
                                                        firstPointerY = y;
                                                    } else {
                                                        secondPointerStartX = x;
                                                        secondPointerX = x;
                                                        secondPointerStartY = y;
                                                        secondPointerY = y;
                                                    }
                                                } else {
                                                    // A third finger, or one landing on an empty pad, is
                                                    // left untracked.
                                                    active[pointerId] = false;
                                                }
                                            }
                                        }
                                    } else if (mode == 1) {
                                        float top = stickTop;
                                        if (y > top && y < top + stickHeight) {
                                            float left = stickLeft;
                                            if (x > left && x < left + stickWidth) {
                                                int count = padPointerCount;
                                                if (count == 1) {
                                                    active[pointerId] = true;
                                                    onPad[pointerId] = true;
                                                    int position = count + 1;
                                                    padPointerCount = position;
                                                    order[pointerId] = position;
                                                    if (position == 1) {
                                                        firstPointerStartX = x;
                                                        firstPointerX = x;
                                                        firstPointerStartY = y;
                                                        firstPointerY = y;
                                                    } else {
                                                        secondPointerStartX = x;
                                                        secondPointerX = x;
                                                        secondPointerStartY = y;
                                                        secondPointerY = y;
                                                    }
                                                } else {
                                                    active[pointerId] = false;
                                                }
                                            }
                                        }
                                    } else if (mode == 3) {
                                        float top = stickTop;
                                        if (y > top && y < top + stickHeight) {
                                            float left = stickLeft;
                                            if (x > left && x < left + stickWidth) {
                                                int count = padPointerCount;
                                                if (count == 1) {
                                                    active[pointerId] = true;
                                                    onPad[pointerId] = true;
                                                    int position = count + 1;
                                                    padPointerCount = position;
                                                    order[pointerId] = position;
                                                    if (position == 1) {
                                                        firstPointerStartX = x;
                                                        firstPointerX = x;
                                                        firstPointerStartY = y;
                                                        firstPointerY = y;
                                                    } else {
                                                        secondPointerStartX = x;
                                                        secondPointerX = x;
                                                        secondPointerStartY = y;
                                                        secondPointerY = y;
                                                    }
                                                } else {
                                                    active[pointerId] = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // ACTION_CANCEL: the system took the gesture away. Every tracking and
                            // drag flag is cleared, as on a lift, without any tap being completed.
                            if (active[pointerId]) {
                                if (onPad[pointerId]) {
                                    padPointerCount = 0;
                                    for (int other = 0; other < 20; other++) {
                                        if (active[other] && onPad[other]) {
                                            active[other] = false;
                                        }
                                    }
                                }
                                active[pointerId] = false;
                            }
                            toggleListDragging = false;
                            detailsDragging = false;
                            pickListDragging = false;
                            recordListDragging = false;
                            serviceListDragging = false;
                            characteristicListDragging = false;
                            descriptorListDragging = false;
                            sliderDragging = false;
                            entryTouching = false;
                            entryReordering = false;
                            entrySwiping = false;
                            autoScrollUp = false;
                            autoScrollDown = false;
                            entryOverSlider = false;
                            if (longPressPending) {
                                longPressPending = false;
                                handler.removeCallbacks(longPressTask);
                            }
                        }
                    } else {
                        // ACTION_MOVE. Coordinates come from actionIndex, which for a move event
                        // is the first pointer in the event.
                        float x = event.getX(actionIndex);
                        float y = event.getY(actionIndex);
                        // Entry gestures on screen 3 continue only while the finger stays above
                        // the list bottom plus one row height. Past that, every entry state is
                        // dropped.
                        if (screen == 3 && entryTouching) {
                            float bottom = entryListBottom;
                            float rowHeight = entryRowHeight;
                            if (y < bottom + rowHeight) {
                                Math.floor((y - entryListTop + entryScrollLocked) / rowHeight);
                                float row = entryRowHeight;
                                // Keeps the dragged row centred on the finger. With y = 400 and
                                // row height 80, the row is drawn from 360.
                                draggedEntryY = y - 0.5F * row;
                                if (entryReordering) {
                                    // While reordering, the list scroll is held at the locked
                                    // value. Only the auto-scroll tasks move it on.
                                    entryScroll = entryScrollLocked;
                                    // Hovering the dragged entry over the slider stops upward
                                    // auto-scroll. Dropping it there opens the entry on release
                                    // instead of moving it.
                                    if (y >= sliderTop && y <= sliderBottom && x >= sliderLeft) {
                                        entryOverSlider = true;
                                        autoScrollUp = false;
                                    } else {
                                        entryOverSlider = false;
                                        // Scroll the list while a dragged entry is held near its top or bottom
                                        if (y < row * 0.25F + entryListTop) {
                                            if (!autoScrollUp) {
                                                autoScrollUp = true;
                                                handler.postDelayed(scrollUpTask, 5L);
                                            }
                                        } else {
                                            autoScrollUp = false;
                                        }
                                    }
                                    if (y > entryListBottom - entryRowHeight * 0.45F) {
                                        if (!autoScrollDown) {
                                            autoScrollDown = true;
                                            handler.postDelayed(scrollDownTask, 5L);
                                        }
                                    } else {
                                        autoScrollDown = false;
                                    }
                                } else if (!entrySwiping) {
                                    float moved = y - entryDownY;
                                    float scroll = entryScrollStart - moved;
                                    float max = entryScrollMax;
                                    // The upper bound is applied first and zero second. If the
                                    // maximum is negative, the result is 0.
                                    if (!(scroll > max)) {
                                        max = scroll;
                                    }
                                    entryScroll = max < 0.0F ? 0.0F : max;
                                }
                                // The long press is cancelled once the finger moves more than 10
                                // px up or down from the touch point.
                                if (longPressArmed) {
                                    float downY = entryDownY;
                                    if (y > downY + 10.0F || y < downY - 10.0F) {
                                        longPressArmed = false;
                                        longPressPending = false;
                                        handler.removeCallbacks(longPressTask);
                                    }
                                }
                                // Tap slop scales with screen width. On a 1080 px wide screen,
                                // vertical travel over 21.6 px cancels the tap. Horizontal travel
                                // over 54 px turns the touch into a swipe and cancels the long
                                // press.
                                if (entryTapCandidate) {
                                    float width = screenWidth;
                                    float verticalSlop = width * 0.02F;
                                    float downY = entryDownY;
                                    if (y > downY + verticalSlop || y < downY - verticalSlop) {
                                        entryTapCandidate = false;
                                    }
                                    float horizontalSlop = width * 0.05F;
                                    float downX = entryDownX;
                                    if (x > downX + horizontalSlop || x < downX - horizontalSlop) {
                                        entryTapCandidate = false;
                                        entrySwiping = true;
                                        longPressArmed = false;
                                        longPressPending = false;
                                        handler.removeCallbacks(longPressTask);
                                    }
                                }
                                // During a swipe the row follows the finger sideways and the list
                                // does not scroll. Drifting a full row height up or down abandons
                                // the swipe.
                                if (entrySwiping) {
                                    entrySwipeOffset = x - entryDownX;
                                    entryScroll = entryScrollLocked;
                                    float downY = entryDownY;
                                    float tolerance = entryRowHeight;
                                    if (y > downY + tolerance || y < downY - tolerance) {
                                        entrySwiping = false;
                                    }
                                }
                            } else {
                                entryTouching = false;
                                entrySwiping = false;
                                entryReordering = false;
                            }
                        }
                        if (detailsDragging) {
                            // This scroll adds the finger travel where the lists subtract it, so
                            // it moves the opposite way. From 50, moving down 30 gives 80, clamped
                            // to [0, detailsScrollMax].
                            float moved = y - detailsDragStartY;
                            float scroll = detailsScrollAtDown + moved;
                            float max = detailsScrollMax;
                            if (!(scroll > max)) {
                                max = scroll;
                            }
                            detailsScroll = max < 0.0F ? 0.0F : max;
                        }
                        if (toggleListDragging) {
                            float moved = y - toggleDragStartY;
                            float scroll = toggleScrollAtDown - moved;
                            float max = toggleScrollMax;
                            if (!(scroll > max)) {
                                max = scroll;
                            }
                            toggleScroll = max < 0.0F ? 0.0F : max;
                        }
                        if (pickListDragging) {
                            float moved = y - pickDragStartY;
                            // Moving more than 2% of the screen height marks the drag as moved, so
                            // the release is not taken as a tap. On a 1920 px tall screen that is
                            // 38.4 px. The flag is never cleared during the drag, so moving back
                            // does not restore the tap.
                            if (Math.abs(moved) > screenHeight * 0.02F) {
                                pickMoved = true;
                            }
                            float scroll = pickScrollAtDown - moved;
                            float max = pickScrollMax;
                            if (!(scroll > max)) {
                                max = scroll;
                            }
                            pickScroll = max < 0.0F ? 0.0F : max;
                        }
                        if (recordListDragging) {
                            float moved = y - recordDragStartY;
                            float scroll = recordScrollAtDown - moved;
                            float max = recordScrollMax;
                            if (!(scroll > max)) {
                                max = scroll;
                            }
                            recordScroll = max < 0.0F ? 0.0F : max;
                        }
                        if (serviceListDragging) {
                            float moved = y - serviceDragStartY;
                            if (Math.abs(moved) > screenHeight * 0.02F) {
                                serviceMoved = true;
                            }
                            float scroll = serviceScrollAtDown - moved;
                            float max = serviceScrollMax;
                            if (!(scroll > max)) {
                                max = scroll;
                            }
                            serviceScroll = max < 0.0F ? 0.0F : max;
                        }
                        if (characteristicListDragging) {
                            float moved = y - characteristicDragStartY;
                            if (Math.abs(moved) > screenHeight * 0.02F) {
                                characteristicMoved = true;
                            }
                            float scroll = characteristicScrollAtDown - moved;
                            float max = characteristicScrollMax;
                            if (!(scroll > max)) {
                                max = scroll;
                            }
                            characteristicScroll = max < 0.0F ? 0.0F : max;
                        }
                        if (descriptorListDragging) {
                            float moved = y - descriptorDragStartY;
                            if (Math.abs(moved) > screenHeight * 0.02F) {
                                descriptorMoved = true;
                            }
                            float scroll = descriptorScrollAtDown - moved;
                            float max = descriptorScrollMax;
                            if (scroll > max) {
                                scroll = max;
                            }
                            descriptorScroll = scroll < 0.0F ? 0.0F : scroll;
                        }
                        if (sliderDragging) {
                            // Once the finger has moved 3% of the screen width from its start
                            // (32.4 px at 1080 px), the slider counts as moved. It stays so until
                            // the next touch-down on the slider.
                            if (!sliderMoved) {
                                float slop = screenWidth * 0.03F;
                                float startX = sliderStartX;
                                if (x > startX + slop || x < startX - slop) {
                                    sliderMoved = true;
                                }
                            }
                            sliderOffset = x - sliderStartX;
                            float bottom = sliderBottom;
                            float tolerance = sliderTolerance;
                            // Straying more than sliderTolerance above or below the slider band
                            // ends the drag. The later release then triggers nothing.
                            if (y > bottom + tolerance || y < sliderTop - tolerance) {
                                sliderDragging = false;
                            }
                        }
                    }
                } else {
                    // ACTION_UP: the last finger lifted. Each active gesture is finished here, and
                    // a short, unmoved drag counts as a tap.
                    float x = event.getX(actionIndex);
                    float y = event.getY(actionIndex);
                    // Auto-scroll flags are cleared first, so a posted scroll task sees them off
                    // once the finger is gone.
                    autoScrollUp = false;
                    autoScrollDown = false;
                    if (screen == 3 && entryTouching) {
                        float bottom = entryListBottom;
                        float rowHeight = entryRowHeight;
                        if (y < bottom + rowHeight) {
                            // Row under the finger, in list coordinates taken from the locked
                            // scroll. With top 200, locked scroll 120, y 300 and row height 50,
                            // floor(220 / 50) = 4.
                            int row = (int) Math.floor((y - entryListTop + entryScrollLocked) / rowHeight);
                            if (entryReordering) {
                                if (y >= sliderTop && y <= sliderBottom && x >= sliderLeft) {
                                    autoScrollUp = false;
                                    entryOverSlider = true;
                                    openEntry(touchedEntry);
                                } else {
                                    int from = touchedEntry;
                                    // The target row is clamped to [0, entryCount - 1] before
                                    // moving. Dropping above the list moves to the first entry and
                                    // dropping below it moves to the last.
                                    if (row != from) {
                                        if (row < 0) {
                                            row = 0;
                                        }
                                        int last = entryCount - 1;
                                        moveEntry(from, row > last ? last : row);
                                    }
                                }
                            } else if (entrySwiping) {
                                float downY = entryDownY;
                                float tolerance = entryRowHeight;
                                // A swipe completes only if the finger is still within one row
                                // height of where it went down. The sideways travel must also
                                // exceed half of entrySwipeWidth: over 150 px for a width of 300.
                                if (y > downY - tolerance && y < downY + tolerance) {
                                    entryScroll = entryScrollLocked;
                                    if (Math.abs(x - entryDownX) > entrySwipeWidth * 0.5F) {
                                        onEntrySwiped(touchedEntry);
                                    }
                                }
                            } else {
                                float moved = y - entryDownY;
                                float scroll = entryScrollStart - moved;
                                float max = entryScrollMax;
                                if (!(scroll > max)) {
                                    max = scroll;
                                }
                                entryScroll = max < 0.0F ? 0.0F : max;
                            }
                        }
                    }
                    // Entry state and any pending long press are cleared after the branches above
                    // have read them, so every release starts the next touch clean.
                    entryTouching = false;
                    entryReordering = false;
                    entrySwiping = false;
                    entryOverSlider = false;
                    if (longPressPending) {
                        longPressPending = false;
                        handler.removeCallbacks(longPressTask);
                    }
                    // A pad finger that lifts last returns the pad or stick to rest, using the
                    // same busy wait as the other release paths.
                    if (active[pointerId]) {
                        if (onPad[pointerId]) {
                            int mode = screen;
                            if (mode == 0) {
                                while (padBusy) {
                                    try {
                                        Thread.sleep(1L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                padX = padRestX;
                                padY = padRestY;
                                padLevel = padLevelDefault;
                                padExtra = padExtraDefault;
                                padChanged = true;
                            } else if (mode == 1) {
                                while (stickBusy) {
                                    try {
                                        Thread.sleep(1L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                stickX = stickCenterX;
                                stickY = stickCenterY;
                                stickLevel = (int) stickLevelDefault;
                                stickExtra = stickExtraDefault;
                                stickReady = true;
                            }
                            padPointerCount = 0;
                            for (int other = 0; other < 20; other++) {
                                if (active[other] && onPad[other]) {
                                    active[other] = false;
                                }
                            }
                        }
                        active[pointerId] = false;
                    }
                    // The final scroll is computed from the release point before the drag flag is
                    // cleared, so the last movement is not lost.
                    if (detailsDragging) {
                        float moved = y - detailsDragStartY;
                        float scroll = detailsScrollAtDown + moved;
                        float max = detailsScrollMax;
                        if (!(scroll > max)) {
                            max = scroll;
                        }
                        detailsScroll = max < 0.0F ? 0.0F : max;
                        detailsDragging = false;
                    }
                    if (toggleListDragging) {
                        float moved = y - toggleDragStartY;
                        float scroll = toggleScrollAtDown - moved;
                        float max = toggleScrollMax;
                        if (scroll > max) {
                            scroll = max;
                        }
                        toggleScroll = scroll < 0.0F ? 0.0F : scroll;
                        toggleListDragging = false;
                        float startX = toggleDragStartX;
                        float maxX = toggleMaxX;
                        // A short tap in the toggle column flips the entry's flag
                        if (startX < maxX && x < maxX && System.currentTimeMillis() - toggleDownTime < 3000L) {
                            float rowHeight = toggleRowHeight;
                            if (moved < rowHeight * 1.5F) {
                                // Row from list coordinates: with scroll 80, y 260, list top 200
                                // and row height 40, floor(140 / 40) = 3.
                                int row = (int) Math.floor((toggleScroll + y - padListTop) / rowHeight);
                                if (row >= 0 && row < entryCount) {
                                    toggleFlags[row] ^= true;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        // vibrateMillis is the final vibrationMillis value copied
                                        // above.
                                        vibrator.vibrate(vibrateMillis);
                                    }
                                }
                            }
                        }
                    }
                    if (pickListDragging) {
                        float moved = y - pickDragStartY;
                        float scroll = pickScrollAtDown - moved;
                        float max = pickScrollMax;
                        if (!(scroll > max)) {
                            max = scroll;
                        }
                        pickScroll = max < 0.0F ? 0.0F : max;
                        pickListDragging = false;
                        // A pick-list tap needs no slop-marked movement and a release within 3 s.
                        // It only records the row in pickedEntry. The pick button acts on it.
                        if (!pickMoved && System.currentTimeMillis() - pickDownTime < 3000L) {
                            int row = (int) Math.floor((pickScroll + y - pickListTop) / pickRowHeight);
                            if (row >= 0 && row < entryCount) {
                                pickedEntry = row;
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateMillis);
                                }
                            }
                        }
                    }
                    if (serviceListDragging) {
                        float moved = y - serviceDragStartY;
                        float scroll = serviceScrollAtDown - moved;
                        float max = serviceScrollMax;
                        if (!(scroll > max)) {
                            max = scroll;
                        }
                        serviceScroll = max < 0.0F ? 0.0F : max;
                        serviceListDragging = false;
                        if (!serviceMoved && System.currentTimeMillis() - serviceDownTime < 3000L) {
                            // The row is computed from the scroll just clamped above. It is
                            // accepted only when there is at least one service and the row is
                            // below serviceCount.
                            int row = (int) Math.floor((serviceScroll + y - serviceListTop) / serviceRowHeight);
                            if (row >= 0) {
                                int count = serviceCount;
                                if (row < count && count > 0) {
                                    // Choosing a different service stops running operations and
                                    // resets the characteristic and descriptor selection and
                                    // scroll. Tapping the current service only returns to the
                                    // details screen.
                                    if (selectedService != row) {
                                        stopActiveOperations();
                                        selectedCharacteristic = -1;
                                        selectedDescriptor = -1;
                                        characteristicScroll = 0.0F;
                                        descriptorScroll = 0.0F;
                                        selectedService = row;
                                        int sound = clickSound;
                                        if (sound != 0 && soundEnabled) {
                                            SoundPool pool = soundPool;
                                            float volume = clickVolume;
                                            pool.play(sound, volume, volume, 0, 0, clickRate);
                                        }
                                        if (hasVibrator && vibrationEnabled) {
                                            vibrator.vibrate(vibrateMillis);
                                        }
                                        screen = 5;
                                    } else {
                                        int sound = clickSound;
                                        if (sound != 0 && soundEnabled) {
                                            SoundPool pool = soundPool;
                                            float volume = clickVolume;
                                            pool.play(sound, volume, volume, 0, 0, clickRate);
                                        }
                                        if (hasVibrator && vibrationEnabled) {
                                            vibrator.vibrate(vibrateMillis);
                                        }
                                        screen = 5;
                                    }
                                }
                            }
                        }
                    }
                    if (characteristicListDragging) {
                        float moved = y - characteristicDragStartY;
                        float scroll = characteristicScrollAtDown - moved;
                        float max = characteristicScrollMax;
                        if (!(scroll > max)) {
                            max = scroll;
                        }
                        characteristicScroll = max < 0.0F ? 0.0F : max;
                        characteristicListDragging = false;
                        if (!characteristicMoved && System.currentTimeMillis() - characteristicDownTime < 3000L) {
                            int row = (int) Math.floor((characteristicScroll + y - characteristicListTop) / characteristicRowHeight);
                            if (row >= 0 && row < shownCharacteristicCount && serviceCount > 0) {
                                // List rows are local to the service. With
                                // firstShownCharacteristic 6, row 2 selects global characteristic
                                // 8.
                                int index = row + firstShownCharacteristic;
                                if (selectedCharacteristic != index) {
                                    // Running operations stop before the selection changes. The
                                    // descriptor choice and its scroll reset because they belong
                                    // to the previous characteristic.
                                    stopActiveOperations();
                                    selectedDescriptor = -1;
                                    descriptorScroll = 0.0F;
                                    selectedCharacteristic = index;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateMillis);
                                    }
                                    screen = 5;
                                } else {
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateMillis);
                                    }
                                    screen = 5;
                                }
                            }
                        }
                    }
                    if (descriptorListDragging) {
                        float moved = y - descriptorDragStartY;
                        float scroll = descriptorScrollAtDown - moved;
                        float max = descriptorScrollMax;
                        if (!(scroll > max)) {
                            max = scroll;
                        }
                        descriptorScroll = max < 0.0F ? 0.0F : max;
                        descriptorListDragging = false;
                        if (!descriptorMoved && System.currentTimeMillis() - descriptorDownTime < 3000L) {
                            int row = (int) Math.floor((descriptorScroll + y - descriptorListTop) / descriptorRowHeight);
                            if (row >= 0 && row < shownDescriptorCount && serviceCount > 0) {
                                // Same offset scheme as characteristics: row plus
                                // firstShownDescriptor gives the global descriptor index.
                                int index = row + firstShownDescriptor;
                                if (selectedDescriptor != index) {
                                    stopActiveOperations();
                                    selectedDescriptor = index;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateMillis);
                                    }
                                } else {
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateMillis);
                                    }
                                }
                                screen = 5;
                            } else if (row >= 0 && row == shownDescriptorCount && serviceCount > 0) {
                                // The row after the descriptors selects the characteristic value itself
                                if (selectedDescriptor != -1) {
                                    // Operations are stopped only when switching away from a
                                    // descriptor. Re-selecting the value row keeps them running.
                                    stopActiveOperations();
                                }
                                valueRowSelected = true;
                                selectedDescriptor = -1;
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateMillis);
                                }
                                screen = 5;
                            }
                        }
                    }
                    if (recordListDragging) {
                        float moved = y - recordDragStartY;
                        float scroll = recordScrollAtDown - moved;
                        float max = recordScrollMax;
                        // Record-list release uses the same clamp to [0, recordScrollMax] and the
                        // same 3 s and 1.5-row tap rules as the toggle list.
                        if (scroll > max) {
                            scroll = max;
                        }
                        recordScroll = scroll < 0.0F ? 0.0F : scroll;
                        recordListDragging = false;
                        float startX = recordDragStartX;
                        float maxX = recordToggleMaxX;
                        if (startX < maxX && x < maxX && System.currentTimeMillis() - recordDownTime < 3000L) {
                            float rowHeight = recordRowHeight;
                            if (moved < 1.5F * rowHeight) {
                                int row = (int) Math.floor((y + recordScroll - recordListTop) / rowHeight);
                                if (row >= 0 && row < entryCount) {
                                    recordFlags[row] ^= true;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateMillis);
                                    }
                                }
                            }
                        }
                    }
                    if (sliderDragging) {
                        if (!sliderMoved) {
                            float slop = screenWidth * 0.03F;
                            float startX = sliderStartX;
                            if (x > startX + slop || x < startX - slop) {
                                sliderMoved = true;
                            }
                        }
                        // The offset is updated from the release point so the threshold below sees
                        // the final position. Crossing half the slider width fires the swipe only
                        // if the slop was exceeded first.
                        float offset = sliderOffset = x - sliderStartX;
                        if (sliderMoved && Math.abs(offset) > sliderWidth * 0.5F) {
                            onSliderSwiped();
                        }
                        sliderDragging = false;
                    }
                }
            } else {
                // ACTION_DOWN: the first finger of a gesture. The hit tests below do not exclude
                // one another. Later tests read screen again, so a tab switch earlier in this
                // block changes which screen-specific areas respond to the same touch.
                float x = event.getX(actionIndex);
                float y = event.getY(actionIndex);
                int mode = screen;
                if (mode == 0) {
                    float top = padTop;
                    if (y > top && y < top + padHeight) {
                        float left = padLeft;
                        if (x > left && x < left + padWidth) {
                            active[pointerId] = true;
                            onPad[pointerId] = true;
                            // The first finger on the pad always starts a fresh gesture as pointer
                            // 1. Any earlier count is overwritten.
                            padPointerCount = 1;
                            order[pointerId] = 1;
                            firstPointerStartX = x;
                            firstPointerX = x;
                            firstPointerStartY = y;
                            firstPointerY = y;
                            // The pad starts from rest at touch-down. Movement is then measured
                            // from the start point just stored.
                            padX = padRestX;
                            padY = padRestY;
                        }
                    }
                }
                if (mode == 1) {
                    float top = stickTop;
                    if (y > top && y < top + stickHeight) {
                        float left = stickLeft;
                        if (x > left && x < left + stickWidth) {
                            active[pointerId] = true;
                            onPad[pointerId] = true;
                            padPointerCount = 1;
                            order[pointerId] = 1;
                            firstPointerStartX = x;
                            firstPointerX = x;
                            firstPointerStartY = y;
                            firstPointerY = y;
                            stickX = stickCenterX;
                            stickY = stickCenterY;
                        }
                    }
                }
                float primaryLeft = primaryButtonLeft;
                if (x > primaryLeft && x < primaryLeft + primaryButtonWidth) {
                    float top = primaryButtonTop;
                    if (y > top && y < top + primaryButtonHeight && !primaryButtonDisabled) {
                        primaryButtonPressed = true;
                        primaryButtonPressTime = System.currentTimeMillis();
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateMillis);
                        }
                        // The overlay is detached before the button's action runs, so the action
                        // starts with it gone.
                        if (overlayEnabled && overlayAttached) {
                            rootLayout.removeView(overlayLayout);
                            overlayAttached = false;
                        }
                        onPrimaryButton();
                    }
                }
                float pauseLeft = pauseButtonLeft;
                if (x > pauseLeft && x < pauseLeft + pauseButtonWidth) {
                    float top = pauseButtonTop;
                    if (y > top && y < top + pauseButtonHeight) {
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateMillis);
                        }
                        // pausedTotal adds up all paused time in milliseconds. Paused at 10000
                        // with 1000 already counted, then resumed at 12500, gives 3500.
                        if (paused) {
                            paused = false;
                            long total = pausedTotal;
                            pausedTotal = System.currentTimeMillis() - pauseStartTime + total;
                        } else {
                            paused = true;
                            pauseStartTime = System.currentTimeMillis();
                        }
                    }
                }
                float secondaryLeft = secondaryButtonLeft;
                if (x > secondaryLeft && x < secondaryLeft + secondaryButtonWidth) {
                    float top = secondaryButtonTop;
                    if (y > top && y < top + secondaryButtonHeight && !secondaryButtonDisabled) {
                        secondaryButtonPressed = true;
                        secondaryButtonPressTime = System.currentTimeMillis();
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateMillis);
                        }
                        if (overlayEnabled && overlayAttached) {
                            rootLayout.removeView(overlayLayout);
                            overlayAttached = false;
                        }
                        onSecondaryButton();
                    }
                }
                float menuLeft = menuButtonLeft;
                if (x > menuLeft && x < menuLeft + menuButtonWidth) {
                    float top = menuButtonTop;
                    if (y > top && y < top + menuButtonHeight) {
                        // The menu button drops every drag and the picked entry, so the menu list
                        // starts with no selection.
                        toggleListDragging = false;
                        pickedEntry = -1;
                        pickListDragging = false;
                        recordListDragging = false;
                        serviceListDragging = false;
                        characteristicListDragging = false;
                        descriptorListDragging = false;
                        entryTouching = false;
                        sliderDragging = false;
                        System.currentTimeMillis();
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateMillis);
                        }
                        // The menu button opens screen 7 and returns to the previous screen
                        int current = screen;
                        if (current == 7) {
                            // Returning from the menu restores previousScreen. The settings view
                            // is re-attached only if it is not already attached and not
                            // suppressed, and the write view is re-attached for screen 12.
                            if ((screen = previousScreen) == 4 && !settingsLayoutAdded && !settingsLayoutSuppressed) {
                                rootLayout.addView(settingsLayout);
                                settingsLayoutAdded = true;
                            }
                            if (screen == 12 && !writeLayoutAdded) {
                                rootLayout.addView(writeLayout);
                                writeLayoutAdded = true;
                            }
                        } else {
                            // The layouts are detached before previousScreen is stored, and screen
                            // still holds the old value during that step. The same screen is then
                            // restored on the way back.
                            if (current == 4 && settingsLayoutAdded) {
                                rootLayout.removeView(settingsLayout);
                                settingsLayoutAdded = false;
                            }
                            if (screen == 12 && writeLayoutAdded) {
                                rootLayout.removeView(writeLayout);
                                writeLayoutAdded = false;
                            }
                            previousScreen = screen;
                            screen = 7;
                        }
                    }
                }
                float padTabX = padTabLeft;
                if (x > padTabX && x < padTabX + padTabWidth) {
                    float top = padTabTop;
                    if (y > top && y < top + padTabHeight) {
                        // Every tab stops running operations and releases all 20 pointer slots,
                        // not only pad ones. No finger or drag from the old screen can carry into
                        // the new one.
                        stopActiveOperations();
                        padPointerCount = 0;
                        for (int other = 0; other < 20; other++) {
                            active[other] = false;
                        }
                        // onPadTabSelected runs while screen still holds the previous value.
                        onPadTabSelected();
                        toggleListDragging = false;
                        pickListDragging = false;
                        recordListDragging = false;
                        serviceListDragging = false;
                        characteristicListDragging = false;
                        descriptorListDragging = false;
                        entryTouching = false;
                        sliderDragging = false;
                        // Any overlaid input layout belonging to the screen being left is detached
                        // before screen changes. Otherwise settings or write views would stay over
                        // the new screen.
                        if (screen == 4 && settingsLayoutAdded) {
                            rootLayout.removeView(settingsLayout);
                            settingsLayoutAdded = false;
                        }
                        if (screen == 12 && writeLayoutAdded) {
                            rootLayout.removeView(writeLayout);
                            writeLayoutAdded = false;
                        }
                        screen = 0;
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateMillis);
                        }
                    }
                }
                float stickTabX = stickTabLeft;
                if (x > stickTabX && x < stickTabX + stickTabWidth) {
                    float top = stickTabTop;
                    if (y > top && y < top + stickTabHeight) {
                        stopActiveOperations();
                        padPointerCount = 0;
                        for (int other = 0; other < 20; other++) {
                            active[other] = false;
                        }
                        toggleListDragging = false;
                        pickListDragging = false;
                        recordListDragging = false;
                        serviceListDragging = false;
                        characteristicListDragging = false;
                        descriptorListDragging = false;
                        entryTouching = false;
                        sliderDragging = false;
                        if (screen == 4 && settingsLayoutAdded) {
                            rootLayout.removeView(settingsLayout);
                            settingsLayoutAdded = false;
                        }
                        if (screen == 12 && writeLayoutAdded) {
                            rootLayout.removeView(writeLayout);
                            writeLayoutAdded = false;
                        }
                        screen = 1;
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateMillis);
                        }
                    }
                }
                float entriesTabX = entriesTabLeft;
                if (x > entriesTabX && x < entriesTabX + entriesTabWidth) {
                    float top = entriesTabTop;
                    if (y > top && y < top + entriesTabHeight) {
                        stopActiveOperations();
                        padPointerCount = 0;
                        for (int other = 0; other < 20; other++) {
                            active[other] = false;
                        }
                        toggleListDragging = false;
                        pickListDragging = false;
                        recordListDragging = false;
                        serviceListDragging = false;
                        characteristicListDragging = false;
                        descriptorListDragging = false;
                        entryTouching = false;
                        sliderDragging = false;
                        if (screen == 4 && settingsLayoutAdded) {
                            rootLayout.removeView(settingsLayout);
                            settingsLayoutAdded = false;
                        }
                        if (screen == 12 && writeLayoutAdded) {
                            rootLayout.removeView(writeLayout);
                            writeLayoutAdded = false;
                        }
                        screen = 3;
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateMillis);
                        }
                    }
                }
                float recordTabX = recordTabLeft;
                if (x > recordTabX && x < recordTabX + recordTabWidth) {
                    float top = recordTabTop;
                    if (y > top && y < top + recordTabHeight) {
                        stopActiveOperations();
                        padPointerCount = 0;
                        for (int other = 0; other < 20; other++) {
                            active[other] = false;
                        }
                        recordButtonPressed = false;
                        recordListDragging = false;
                        serviceListDragging = false;
                        characteristicListDragging = false;
                        descriptorListDragging = false;
                        toggleListDragging = false;
                        pickListDragging = false;
                        entryTouching = false;
                        sliderDragging = false;
                        if (screen == 4 && settingsLayoutAdded) {
                            rootLayout.removeView(settingsLayout);
                            settingsLayoutAdded = false;
                        }
                        if (screen == 12 && writeLayoutAdded) {
                            rootLayout.removeView(writeLayout);
                            writeLayoutAdded = false;
                        }
                        screen = 2;
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateMillis);
                        }
                    }
                }
                float settingsLeft = settingsTabLeft;
                if (x > settingsLeft && x < settingsLeft + settingsTabWidth) {
                    float top = settingsTabTop;
                    if (y > top && y < top + settingsTabHeight) {
                        // Tapping the settings tab while already on settings plays the error sound
                        // and changes nothing.
                        if (screen != 4) {
                            stopActiveOperations();
                            padPointerCount = 0;
                            for (int other = 0; other < 20; other++) {
                                active[other] = false;
                            }
                            toggleListDragging = false;
                            recordListDragging = false;
                            serviceListDragging = false;
                            characteristicListDragging = false;
                            descriptorListDragging = false;
                            entryTouching = false;
                            sliderDragging = false;
                            pickListDragging = false;
                            screen = 4;
                            // The settings view is attached here unless it is already attached or
                            // suppressed.
                            if (!settingsLayoutAdded && !settingsLayoutSuppressed) {
                                rootLayout.addView(settingsLayout);
                                settingsLayoutAdded = true;
                            }
                            int sound = clickSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = clickVolume;
                                pool.play(sound, volume, volume, 0, 0, clickRate);
                            }
                            if (hasVibrator && vibrationEnabled) {
                                vibrator.vibrate(vibrateMillis);
                            }
                        } else {
                            int sound = errorSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = errorVolume;
                                pool.play(sound, volume, volume, 0, 0, 1.0F);
                            }
                        }
                    }
                }
                // The details tab does not call stopActiveOperations. It only clears the
                // auto-read, notify and value-row flags, and it releases the pressed states of
                // read and write.
                float detailsLeft = detailsTabLeft;
                if (x > detailsLeft && x < detailsLeft + detailsTabWidth) {
                    float top = detailsTabTop;
                    if (y > top && y < top + detailsTabHeight) {
                        padPointerCount = 0;
                        for (int other = 0; other < 20; other++) {
                            active[other] = false;
                        }
                        toggleListDragging = false;
                        detailsDragging = false;
                        pickListDragging = false;
                        recordListDragging = false;
                        serviceListDragging = false;
                        characteristicListDragging = false;
                        descriptorListDragging = false;
                        entryTouching = false;
                        sliderDragging = false;
                        readButtonPressed = false;
                        writeButtonPressed = false;
                        if (screen == 4 && settingsLayoutAdded) {
                            rootLayout.removeView(settingsLayout);
                            settingsLayoutAdded = false;
                        }
                        if (screen == 12 && writeLayoutAdded) {
                            rootLayout.removeView(writeLayout);
                            writeLayoutAdded = false;
                        }
                        screen = 5;
                        autoReadEnabled = false;
                        notifyEnabled = false;
                        valueRowSelected = false;
                        int sound = clickSound;
                        if (sound != 0 && soundEnabled) {
                            SoundPool pool = soundPool;
                            float volume = clickVolume;
                            pool.play(sound, volume, volume, 0, 0, clickRate);
                        }
                        if (hasVibrator && vibrationEnabled) {
                            vibrator.vibrate(vibrateMillis);
                        }
                    }
                }
                if (screen == 2) {
                    float recordLeft = recordButtonLeft;
                    if (x > recordLeft && x < recordLeft + recordButtonWidth) {
                        float top = recordButtonTop;
                        // The record button responds only when connectionReady is true.
                        // onRecordButton runs before the button is shown as pressed.
                        if (y > top && y < top + recordButtonHeight && connectionReady) {
                            int sound = clickSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = clickVolume;
                                pool.play(sound, volume, volume, 0, 0, clickRate);
                            }
                            if (hasVibrator && vibrationEnabled) {
                                vibrator.vibrate(vibrateMillis);
                            }
                            onRecordButton();
                            recordButtonPressed = true;
                            recordButtonPressTime = System.currentTimeMillis();
                        }
                    }
                }
                if (screen == 3 && x > entryListLeft && x < entryListRight) {
                    float top = entryListTop;
                    if (y > top && y < entryListBottom) {
                        entryDownY = y;
                        entryDownX = x;
                        // Snapshot of the scroll at touch-down. Plain drags scroll relative to it.
                        float scrollStart = entryScrollStart = entryScroll;
                        float rowHeight = entryRowHeight;
                        draggedEntryY = y - 0.5F * rowHeight;
                        entryTouching = true;
                        // Entry under the finger: with top 200, scroll 100, y 330 and row height
                        // 60, floor(230 / 60) = 3. Touches below the last entry give a row index
                        // of entryCount or more. They are tracked but arm nothing.
                        int entry = (int) Math.floor((y - top + scrollStart) / rowHeight);
                        // Holding an entry arms the long-press task
                        if (entry >= 0 & entry < entryCount) {
                            touchedEntry = entry;
                            longPressPending = true;
                            // After 800 ms without cancellation, longPressTask runs. The move,
                            // lift and cancel paths remove it again.
                            handler.postDelayed(longPressTask, 800L);
                            longPressArmed = true;
                            entryTapCandidate = true;
                        } else {
                            touchedEntry = -1;
                            longPressArmed = false;
                            entryTapCandidate = false;
                        }
                        // Locks the scroll at touch-down for reordering and swiping. Reordering
                        // starts off and is switched on outside this handler.
                        entryScrollLocked = entryScroll;
                        entryReordering = false;
                        entryOverSlider = false;
                    }
                }
                // shownScreen is read once, so only one of the screen 5, 7, 8, 9 and 10 blocks
                // runs. A screen change made inside that block shows from the next event on.
                int shownScreen = screen;
                int[] characteristicCounts = serviceCharacteristicCounts;
                if (shownScreen == 5) {
                    float servicesLeft = servicesTabLeft;
                    if (x > servicesLeft && x < servicesLeft + servicesTabWidth) {
                        float top = servicesTabTop;
                        if (y > top && y < top + servicesTabHeight) {
                            // The services list opens only when services exist. Otherwise the
                            // error sound plays.
                            if (serviceCount > 0) {
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateMillis);
                                }
                                screen = 8;
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    float characteristicsLeft = characteristicsTabLeft;
                    if (x > characteristicsLeft && x < characteristicsLeft + characteristicsTabWidth) {
                        float top = characteristicsTabTop;
                        if (y > top && y < top + characteristicsTabHeight) {
                            int service = selectedService;
                            if (service >= 0) {
                                // A service must be selected, and its characteristic count must be
                                // between 1 and characteristicCount, before the list opens.
                                // serviceFirstCharacteristic is read only in that case.
                                int count = characteristicCounts[service];
                                shownCharacteristicCount = count;
                                if (count > 0 && count <= characteristicCount) {
                                    firstShownCharacteristic = serviceFirstCharacteristic[service];
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateMillis);
                                    }
                                    screen = 9;
                                } else {
                                    int sound = errorSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = errorVolume;
                                        pool.play(sound, volume, volume, 0, 0, 1.0F);
                                    }
                                }
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    float descriptorsLeft = descriptorsTabLeft;
                    if (x > descriptorsLeft && x < descriptorsLeft + descriptorsTabWidth) {
                        float top = descriptorsTabTop;
                        if (y > top && y < top + descriptorsTabHeight) {
                            int service = selectedService;
                            if (service >= 0) {
                                int count = characteristicCounts[service];
                                shownCharacteristicCount = count;
                                int characteristic = selectedCharacteristic;
                                if (characteristic >= 0) {
                                    shownCharacteristicCount = count;
                                    if (count > 0 && count <= characteristicCount) {
                                        // Indexed by global characteristic index, like
                                        // characteristicProperties. The count must be between 1
                                        // and descriptorCount.
                                        int descriptors = characteristicDescriptorCounts[characteristic];
                                        shownDescriptorCount = descriptors;
                                        if (descriptors > 0 && descriptors <= descriptorCount) {
                                            firstShownDescriptor = characteristicFirstDescriptor[characteristic];
                                            int sound = clickSound;
                                            if (sound != 0 && soundEnabled) {
                                                SoundPool pool = soundPool;
                                                float volume = clickVolume;
                                                pool.play(sound, volume, volume, 0, 0, clickRate);
                                            }
                                            if (hasVibrator && vibrationEnabled) {
                                                vibrator.vibrate(vibrateMillis);
                                            }
                                            screen = 10;
                                        } else {
                                            int sound = errorSound;
                                            if (sound != 0 && soundEnabled) {
                                                SoundPool pool = soundPool;
                                                float volume = errorVolume;
                                                pool.play(sound, volume, volume, 0, 0, 1.0F);
                                            }
                                        }
                                    } else {
                                        int sound = errorSound;
                                        if (sound != 0 && soundEnabled) {
                                            SoundPool pool = soundPool;
                                            float volume = errorVolume;
                                            pool.play(sound, volume, volume, 0, 0, 1.0F);
                                        }
                                    }
                                } else {
                                    int sound = errorSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = errorVolume;
                                        pool.play(sound, volume, volume, 0, 0, 1.0F);
                                    }
                                }
                                if (descriptorCount <= 0) {
                                    int sound = errorSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = errorVolume;
                                        pool.play(sound, volume, volume, 0, 0, 1.0F);
                                    }
                                }
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    float readLeft = readButtonLeft;
                    int[] properties = characteristicProperties;
                    if (x > readLeft && x < readLeft + readButtonWidth) {
                        float top = readButtonTop;
                        if (y > top && y < top + readButtonHeight) {
                            int characteristic = selectedCharacteristic;
                            // Property bit 0x02: the characteristic can be read
                            boolean readable = characteristic >= 0 && (properties[characteristic] & 2) > 0;
                            // A selected descriptor can always be read. A characteristic can be
                            // read only when it has property bit 0x02.
                            if (selectedDescriptor >= 0 || readable) {
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateMillis);
                                }
                                readButtonPressed = true;
                                readButtonPressTime = System.currentTimeMillis();
                                // The pressed state and its timestamp are set before readSelected
                                // runs.
                                readSelected();
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    float autoReadLeft = autoReadButtonLeft;
                    if (x > autoReadLeft && x < autoReadLeft + autoReadButtonWidth) {
                        float top = autoReadButtonTop;
                        if (y > top && y < top + autoReadButtonHeight) {
                            int characteristic = selectedCharacteristic;
                            boolean readable = characteristic >= 0 && (properties[characteristic] & 2) > 0;
                            if (selectedDescriptor >= 0 || readable) {
                                // Auto-read toggles only under the same readability rule as the
                                // read button. When nothing readable is selected, it is forced
                                // off.
                                if (autoReadEnabled) {
                                    autoReadEnabled = false;
                                } else {
                                    autoReadEnabled = true;
                                }
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateMillis);
                                }
                            } else {
                                autoReadEnabled = false;
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    float notifyLeft = notifyButtonLeft;
                    if (x > notifyLeft && x < notifyLeft + notifyButtonWidth) {
                        float top = notifyButtonTop;
                        if (y > top && y < top + notifyButtonHeight) {
                            int characteristic = selectedCharacteristic;
                            int props;
                            // Property bit 0x10: the characteristic supports notifications
                            if (characteristic >= 0 && ((props = properties[characteristic]) & 2) > 0 && (props & 0x10) > 0 && selectedDescriptor < 0) {
                                if (notifyEnabled) {
                                    notifyEnabled = false;
                                } else {
                                    notifyEnabled = true;
                                }
                                // Receives the state just toggled, so true means notifications are
                                // being switched on.
                                setNotificationsEnabled(notifyEnabled);
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateMillis);
                                }
                            } else {
                                notifyEnabled = false;
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    float writeLeft = writeButtonLeft;
                    if (x > writeLeft && x < writeLeft + writeButtonWidth) {
                        float top = writeButtonTop;
                        if (y > top && y < top + writeButtonHeight) {
                            int characteristic = selectedCharacteristic;
                            // Property bits 0x04, 0x08 and 0x40: the characteristic accepts writes
                            boolean writable = characteristic >= 0 && (properties[characteristic] & 0x4c) > 0;
                            // A selected descriptor can always be written. A characteristic needs
                            // at least one of the three write bits.
                            if (selectedDescriptor >= 0 || writable) {
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateMillis);
                                }
                                writeButtonPressed = true;
                                writeButtonPressTime = System.currentTimeMillis();
                                // Storing previousScreen lets the menu round trip bring the write
                                // screen back. Focus moves to the input before its layout is
                                // attached.
                                previousScreen = screen;
                                screen = 12;
                                writeInput.requestFocus();
                                if (!writeLayoutAdded) {
                                    rootLayout.addView(writeLayout);
                                    writeLayoutAdded = true;
                                }
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    // Touching inside the details area on screen 5 starts a drag of detailsScroll.
                    // The area bounds are inclusive.
                    if (x >= detailsScrollLeft && x <= detailsScrollRight && y >= detailsScrollTop && y <= detailsScrollBottom) {
                        detailsScrollAtDown = detailsScroll;
                        detailsDragStartY = y;
                        detailsDragging = true;
                    }
                    if (descriptorButtonsShown) {
                        // The two buttons flip bit 0 and bit 1 of the descriptor value
                        if (descriptorShortUuid.equals("2902")) {
                            float bit0Left = bit0ButtonLeft;
                            if (x >= bit0Left && x <= bit0Left + bit0ButtonWidth) {
                                float top = bit0ButtonTop;
                                if (y >= top && y <= top + bit0ButtonHeight) {
                                    boolean bitSet = (descriptorValue & 1L) > 0L;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateMillis);
                                    }
                                    bit0ButtonPressed = true;
                                    bit0ButtonPressTime = System.currentTimeMillis();
                                    long value = descriptorValue;
                                    // Clearing uses a 16-bit mask, so bits above 15 are dropped as
                                    // well. Value 3 becomes 2, and value 2 becomes 3.
                                    writeDescriptorValue(bitSet ? value & 0xfffeL : value | 1L);
                                }
                            }
                            float bit1Left = bit1ButtonLeft;
                            if (x >= bit1Left && x <= bit1Left + bit1ButtonWidth) {
                                float top = bit1ButtonTop;
                                if (y >= top && y <= top + bit1ButtonHeight) {
                                    boolean bitSet = (descriptorValue & 2L) > 0L;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateMillis);
                                    }
                                    bit1ButtonPressed = true;
                                    bit1ButtonPressTime = System.currentTimeMillis();
                                    long value = descriptorValue;
                                    // Clearing bit 1 uses 0xfffd, which also drops bits above 15.
                                    // Value 3 becomes 1, and value 1 becomes 3.
                                    writeDescriptorValue(bitSet ? value & 0xfffdL : value | 2L);
                                }
                            }
                        } else if (descriptorShortUuid.equals("2900")) {
                            float bit0Left = bit0ButtonLeft;
                            if (x >= bit0Left && x <= bit0Left + bit0ButtonWidth) {
                                float top = bit0ButtonTop;
                                if (y >= top && y <= top + bit0ButtonHeight) {
                                    boolean bitSet = (descriptorValue & 1L) > 0L;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateMillis);
                                    }
                                    bit0ButtonPressed = true;
                                    bit0ButtonPressTime = System.currentTimeMillis();
                                    long value = descriptorValue;
                                    writeDescriptorValue(bitSet ? value & 0xfffeL : value | 1L);
                                }
                            }
                            float bit1Left = bit1ButtonLeft;
                            if (x >= bit1Left && x <= bit1Left + bit1ButtonWidth) {
                                float top = bit1ButtonTop;
                                if (y >= top && y <= top + bit1ButtonHeight) {
                                    boolean bitSet = (descriptorValue & 2L) > 0L;
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateMillis);
                                    }
                                    bit1ButtonPressed = true;
                                    bit1ButtonPressTime = System.currentTimeMillis();
                                    long value = descriptorValue;
                                    writeDescriptorValue(bitSet ? value & 0xfffdL : value | 2L);
                                }
                            }
                        }
                    }
                } else if (shownScreen == 7) {
                    float pickLeft = pickButtonLeft;
                    if (x > pickLeft && x < pickLeft + pickButtonWidth) {
                        float top = pickButtonTop;
                        if (y > top && y < top + pickButtonHeight) {
                            // The pick button needs a ready connection and a picked entry. With a
                            // connection but no pick it does nothing, not even the error sound.
                            if (connectionReady) {
                                if (pickedEntry >= 0) {
                                    int sound = clickSound;
                                    if (sound != 0 && soundEnabled) {
                                        SoundPool pool = soundPool;
                                        float volume = clickVolume;
                                        pool.play(sound, volume, volume, 0, 0, clickRate);
                                    }
                                    if (hasVibrator && vibrationEnabled) {
                                        vibrator.vibrate(vibrateMillis);
                                    }
                                    pickButtonPressed = true;
                                    pickButtonPressTime = System.currentTimeMillis();
                                    openEntry(pickedEntry);
                                }
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        }
                    }
                    // The hit box reaches one row height past pickListEdgeX. A drag starts
                    // unmoved, so a quick release can become a tap.
                    if (x > pickListLeft && x < pickListEdgeX + pickRowHeight && y > pickListTop && y < pickListBottom) {
                        pickDragStartY = y;
                        pickScrollAtDown = pickScroll;
                        pickDownTime = System.currentTimeMillis();
                        pickListDragging = true;
                        pickMoved = false;
                    }
                } else if (shownScreen == 8) {
                    if (serviceCount > 0) {
                        if (x > serviceListLeft && x < serviceListEdgeX + serviceRowHeight && y > serviceListTop && y < serviceListBottom) {
                            serviceDragStartY = y;
                            serviceScrollAtDown = serviceScroll;
                            serviceDownTime = System.currentTimeMillis();
                            serviceListDragging = true;
                            serviceMoved = false;
                        }
                    } else {
                        // With no services to list, any touch on the services screen returns to
                        // details.
                        screen = 5;
                    }
                } else if (shownScreen == 9) {
                    if (x > servicesTabLeft && x < servicesTabRight && y > servicesTabTop && y < servicesTabBottom) {
                        if (serviceCount > 0) {
                            int sound = clickSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = clickVolume;
                                pool.play(sound, volume, volume, 0, 0, clickRate);
                            }
                            if (hasVibrator && vibrationEnabled) {
                                vibrator.vibrate(vibrateMillis);
                            }
                            screen = 8;
                        } else {
                            int sound = errorSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = errorVolume;
                                pool.play(sound, volume, volume, 0, 0, 1.0F);
                            }
                        }
                    } else if (serviceCount > 0) {
                        int service = selectedService;
                        // The assignment inside the condition also refreshes
                        // shownCharacteristicCount for the selected service. The drag start caches
                        // that service's first index for the release handler.
                        if ((shownCharacteristicCount = characteristicCounts[service]) > 0) {
                            if (x > characteristicListLeft && x < characteristicListEdgeX + characteristicRowHeight && y > characteristicListTop && y < characteristicListBottom) {
                                characteristicDragStartY = y;
                                characteristicScrollAtDown = characteristicScroll;
                                characteristicDownTime = System.currentTimeMillis();
                                characteristicListDragging = true;
                                characteristicMoved = false;
                                firstShownCharacteristic = serviceFirstCharacteristic[service];
                            }
                        } else {
                            screen = 5;
                        }
                    } else {
                        screen = 5;
                    }
                } else if (shownScreen == 10) {
                    if (x > servicesTabLeft && x < servicesTabRight && y > servicesTabTop && y < servicesTabBottom) {
                        if (serviceCount > 0) {
                            int sound = clickSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = clickVolume;
                                pool.play(sound, volume, volume, 0, 0, clickRate);
                            }
                            if (hasVibrator && vibrationEnabled) {
                                vibrator.vibrate(vibrateMillis);
                            }
                            screen = 8;
                        } else {
                            int sound = errorSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = errorVolume;
                                pool.play(sound, volume, volume, 0, 0, 1.0F);
                            }
                        }
                    } else if (x > characteristicsTabLeft && x < characteristicsTabRight && y > characteristicsTabTop && y < characteristicsTabBottom) {
                        int service = selectedService;
                        if (service >= 0) {
                            int count = characteristicCounts[service];
                            shownCharacteristicCount = count;
                            if (count > 0 && count <= characteristicCount) {
                                firstShownCharacteristic = serviceFirstCharacteristic[service];
                                int sound = clickSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = clickVolume;
                                    pool.play(sound, volume, volume, 0, 0, clickRate);
                                }
                                if (hasVibrator && vibrationEnabled) {
                                    vibrator.vibrate(vibrateMillis);
                                }
                                screen = 9;
                            } else {
                                int sound = errorSound;
                                if (sound != 0 && soundEnabled) {
                                    SoundPool pool = soundPool;
                                    float volume = errorVolume;
                                    pool.play(sound, volume, volume, 0, 0, 1.0F);
                                }
                            }
                        } else {
                            int sound = errorSound;
                            if (sound != 0 && soundEnabled) {
                                SoundPool pool = soundPool;
                                float volume = errorVolume;
                                pool.play(sound, volume, volume, 0, 0, 1.0F);
                            }
                        }
                    } else if (serviceCount > 0) {
                        int characteristic = selectedCharacteristic;
                        // The descriptor count for the selected characteristic is refreshed here.
                        // An empty list returns to details.
                        if ((shownDescriptorCount = characteristicDescriptorCounts[characteristic]) > 0) {
                            if (x > descriptorListLeft && x < descriptorListEdgeX + descriptorRowHeight && y > descriptorListTop && y < descriptorListBottom) {
                                descriptorDragStartY = y;
                                descriptorScrollAtDown = descriptorScroll;
                                descriptorDownTime = System.currentTimeMillis();
                                descriptorListDragging = true;
                                descriptorMoved = false;
                                firstShownDescriptor = characteristicFirstDescriptor[characteristic];
                            }
                        } else {
                            screen = 5;
                        }
                    } else {
                        screen = 5;
                    }
                }
                // Read again because the blocks above may have changed screen back to 5.
                int finalScreen = screen;
                // The pad and stick screens share one toggle list: the same scroll, row height and
                // toggleFlags, each with its own bounds.
                boolean inPadList = finalScreen == 0 && x > padListLeft && x < padListEdgeX + toggleRowHeight && y > padListTop && y < padListBottom;
                if (finalScreen == 1 && x > stickListLeft && x < stickListEdgeX + toggleRowHeight && y > stickListTop && y < stickListBottom || inPadList) {
                    toggleDragStartY = y;
                    toggleDragStartX = x;
                    toggleScrollAtDown = toggleScroll;
                    toggleDownTime = System.currentTimeMillis();
                    toggleListDragging = true;
                }
                if (screen == 2 && x > recordListLeft && x < recordListEdgeX + recordRowHeight && y > recordListTop && y < recordListBottom) {
                    recordDragStartY = y;
                    recordDragStartX = x;
                    recordScrollAtDown = recordScroll;
                    recordDownTime = System.currentTimeMillis();
                    recordListDragging = true;
                }
                // The slider is tested on every screen. Any touch inside its inclusive bounds
                // starts a fresh drag with zero offset.
                if (x >= sliderLeft && x <= sliderRight && y >= sliderTop && y <= sliderBottom) {
                    sliderOffset = 0.0F;
                    sliderStartX = x;
                    sliderMoved = false;
                    sliderDragging = true;
                }
            }
        }
        // Throttle touch handling
        try {
            // Every event, including ignored ones, sleeps 20 ms on this thread. That limits
            // handling to about 50 events per second.
            Thread.sleep(20L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }
}
