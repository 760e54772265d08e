/*
 * Draws a round zone diagram for the current device and reports taps on its items. onMeasure
 * derives the centre, two radii and icon sizes from the measured width. onDraw uses these to draw
 * guide lines and circles, the vehicle-body icon with a lock or unlock overlay, then up to three
 * relays above the centre and up to three markers below it. Each item's position depends on its
 * connected and active state. Each draw records where every icon landed in relayHits and
 * markerHits, which onTouch checks on ACTION_DOWN before calling the Callback.
 */
package ru.melritra.pandora.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.LinkedList;
import java.util.List;

import ru.melritra.pandora.PandoraApplication;

import unnamed.VehicleBodyType;
import unnamed.MarkerInfo;
import unnamed.RelayInfo;
import unnamed.AnimationResolver;
import unnamed.ThemeUtils;

@SuppressLint("DrawAllocation")
public class DeviceZoneView extends android.view.View implements android.view.View.OnTouchListener {
    /**
     * height and width, like the geometry fields below, are filled in by onMeasure and stay zero
     * before the first measure.
     */
    private float height = 0f;
    private float width = 0f;
    private float centerX;
    private float centerY;
    /**
     * 0.3 of the width, e.g. 180 for a 600-pixel-wide view.
     */
    private float outerRadius;
    /**
     * 0.45 of the width, e.g. 300 − 30 = 270 for a 600-pixel-wide view, so it is larger than
     * outerRadius.
     */
    private float innerRadius;
    /**
     * Height beyond a width × width square, e.g. 800 − 600 = 200; onDraw splits it evenly above
     * and below the diagonals.
     */
    private float extraHeight;
    private Callback callback;
    private boolean locked;
    private int relayIconSize;
    private int markerIconSize;
    /**
     * Top-left corners of the icons from the last draw; onTouch pairs them with the current icon
     * sizes. They are rebuilt on every draw and emptied by the setters.
     */
    private List<ZoneHit> markerHits = new LinkedList<>();
    private List<ZoneHit> relayHits = new LinkedList<>();
    /**
     * Only the first three entries of each list are drawn; any further ones are ignored.
     */
    private List<MarkerInfo> markers = new LinkedList<>();
    private List<RelayInfo> relays = new LinkedList<>();

    private Bitmap relayOffIcon;
    private Bitmap relayOnIcon;
    private Bitmap markerOnIcon;
    private Bitmap markerOffIcon;
    private Bitmap deviceIcon;
    private Bitmap lockedIcon;
    private Bitmap unlockedIcon;
    private VehicleBodyType deviceType;

    public DeviceZoneView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setOnTouchListener(this);

        // A current device must exist in runtime storage when the view is built; its id and
        // Bluetooth address select the body type.
        deviceType = PandoraApplication.getRuntimeStorage().getDeviceRepository().getBodyType(PandoraApplication.getRuntimeStorage().getDeviceRepository().getCurrentDevice().getId(), PandoraApplication.getRuntimeStorage().getDeviceRepository().getCurrentDevice().getBluetoothAddress());
        int iconId;
        // Each body type maps to a theme attribute for its icon, and unlisted types fall back to
        // the default.
        switch (deviceType) {
            case AVT:
                iconId = 2130968675;
                break;
            case CAMPER:
                iconId = 2130968763;
                break;
            case COUPE:
                iconId = 2130968914;
                break;
            case HATCHBACK:
                iconId = 2130969174;
                break;
            case MOTOBIKE:
                iconId = 2130969587;
                break;
            case SNOWMOBILE:
                iconId = 2130969774;
                break;
            case SUV:
                iconId = 2130969340;
                break;
            case WAGON:
                iconId = 2130969972;
                break;
            case WATERCRAFT:
                iconId = 2130969350;
                break;
            default:
                iconId = 2130968773;
                break;
        }
        // Resolved against the context's theme and decoded once; onMeasure reads these bitmaps'
        // heights, so they must be decoded before the first measure.
        deviceIcon = BitmapFactory.decodeResource(getResources(), ThemeUtils.resolveAttribute(iconId, context));
        lockedIcon = BitmapFactory.decodeResource(getResources(), ThemeUtils.resolveAttribute(2130968624, context));
        unlockedIcon = BitmapFactory.decodeResource(getResources(), ThemeUtils.resolveAttribute(2130968622, context));
        relayOnIcon = BitmapFactory.decodeResource(getResources(), ThemeUtils.resolveAttribute(2130969226, context));
        relayOffIcon = BitmapFactory.decodeResource(getResources(), ThemeUtils.resolveAttribute(2130969227, context));
        markerOnIcon = BitmapFactory.decodeResource(getResources(), ThemeUtils.resolveAttribute(2130969214, context));
        markerOffIcon = BitmapFactory.decodeResource(getResources(), ThemeUtils.resolveAttribute(2130969215, context));
    }

    private void drawFillArc(float left, float rightBottom, float size, float maxValue, float currentValue, Canvas canvas) {
        // Clamping to [0, maxValue] keeps the arccosine below within its domain; every caller
        // passes maxValue 100.
        currentValue = currentValue < 0 ? 0 : currentValue;
        currentValue = currentValue > maxValue ? maxValue : currentValue;
        float middleSize = size / 2;
        // the filled segment grows from the bottom of the circle up to a full circle
        float x1 = middleSize - (currentValue / maxValue * size);
        // With size 100 and value 50: middleSize 50, x1 = 0, acos(0) = 90°, so the arc starts at
        // 0° and sweeps 180°, filling the lower half. Value 0 gives angle 0 (nothing), and value
        // 100 gives x1 = −50, angle 180, a full circle.
        float angle = (float) (Math.acos(x1 / middleSize) * 180.0 / Math.PI);
        RectF rectF = new RectF();
        // rightBottom is used as the top edge, so the box is the icon's own square.
        rectF.set(left, rightBottom, left + size, rightBottom + size);
        // Centred on 90°, straight down on the canvas; with useCenter false and a fill paint, the
        // region between arc and chord is filled.
        canvas.drawArc(rectF, 90f - angle, angle * 2f, false, getFillPaint());
    }

    private void drawStrokeArc(float left, float rightBottom, float size, float maxValue, float currentValue, Canvas canvas) {
        currentValue = currentValue < 0 ? 0 : currentValue;
        currentValue = currentValue > maxValue ? maxValue : currentValue;
        // E.g. value 25 of 100 gives 90°, drawn clockwise from 270°, the top.
        float sweepAngle = 360 * (currentValue / maxValue);
        RectF rectF = new RectF();
        rectF.set(left, rightBottom, left + size, rightBottom + size);
        Paint paint = getStrokePaint();
        // Overrides the 1-pixel width from getStrokePaint; the value is in raw pixels, not dp.
        paint.setStrokeWidth(5);
        canvas.drawArc(rectF, 270f, sweepAngle, false, paint);
    }

    private void drawCenterIcon(Canvas canvas) {
        // Capped at 45% of the width and at the bitmap's height. The vehicle and lock icons share
        // this centred square, and the lock is drawn on top.
        int size = (int) Math.min(width * 0.45f, deviceIcon.getHeight());
        Bitmap deviceIconScaled = Bitmap.createScaledBitmap(deviceIcon, size, size, true);
        canvas.drawBitmap(deviceIconScaled, centerX - (size / 2f), centerY - (size / 2f), new Paint());
        Bitmap lockedIconScaled = Bitmap.createScaledBitmap(locked ? lockedIcon : unlockedIcon, size, size, true);
        canvas.drawBitmap(lockedIconScaled, centerX - (size / 2f), centerY - (size / 2f), new Paint());
    }

    private void drawRelays(Canvas canvas) {
        relayHits.clear();
        Bitmap relayOnIconScaled = Bitmap.createScaledBitmap(relayOnIcon, relayIconSize, relayIconSize, true);
        Bitmap relayOffIconScaled = Bitmap.createScaledBitmap(relayOffIcon, relayIconSize, relayIconSize, true);

        // Offsets to the 45° point on each radius, truncated to int; e.g. outerRadius 180 gives
        // 127 and innerRadius 270 gives 190.
        int relaySideXDiagonal = (int) Math.abs(outerRadius * Math.cos(Math.toRadians(45)));
        int relaySideYDiagonal = (int) Math.abs(outerRadius * Math.sin(Math.toRadians(45)));
        int relaySideXDiagonal2 = (int) Math.abs(innerRadius * Math.cos(Math.toRadians(45)));
        int relaySideYDiagonal2 = (int) Math.abs(innerRadius * Math.sin(Math.toRadians(45)));

        if (relays.size() > 0) {
            // The on bitmap is used only when the relay is connected and not active; every other
            // state gets the off bitmap.
            Bitmap relay = (relays.get(0).getState().isConnected() && !relays.get(0).getState().isActive()) ? relayOnIconScaled : relayOffIconScaled;
            // Relay 0 sits up-left. Connected, its icon is centred on the outer 45° point.
            // Otherwise the icon's bottom-right corner touches the inner 45° point.
            Float relayX = !relays.get(0).getState().isConnected() ? centerX - relaySideXDiagonal2 - relayIconSize : centerX - relaySideXDiagonal - relayIconSize / 2f;
            Float relayY = !relays.get(0).getState().isConnected() ? centerY - relaySideYDiagonal2 - relayIconSize : centerY - relaySideYDiagonal - relayIconSize / 2f;
            canvas.drawBitmap(relay, relayX, relayY, new Paint());
            drawStrokeArc(relayX, relayY, relayIconSize, 100, relays.get(0).getRingLevel(), canvas);
            // Stores the icon's top-left corner; onTouch adds relayIconSize to get its box.
            relayHits.add(new ZoneHit(0, relayX, relayY, relays.get(0).getAddress()));
        }

        if (relays.size() > 1) {
            Bitmap relay = (relays.get(1).getState().isConnected() && !relays.get(1).getState().isActive()) ? relayOnIconScaled : relayOffIconScaled;
            Float relayX = relays.get(1).getState().isConnected() ? centerX - relayIconSize / 2f : centerX - relayIconSize / 2f;
            // Relay 1 sits straight above. Connected, it is centred on centerY − outerRadius.
            // Otherwise its bottom edge is 0.2 of an icon above centerY − innerRadius.
            Float relayY = relays.get(1).getState().isConnected() ? centerY - outerRadius - relayIconSize / 2f : centerY - innerRadius - relayIconSize - relayIconSize * 0.2f;
            canvas.drawBitmap(relay, relayX, relayY, new Paint());
            drawStrokeArc(relayX, relayY, relayIconSize, 100, relays.get(1).getRingLevel(), canvas);
            relayHits.add(new ZoneHit(1, relayX, relayY, relays.get(1).getAddress()));
        }

        if (relays.size() > 2) {
            Bitmap relay = (relays.get(2).getState().isConnected() && !relays.get(2).getState().isActive()) ? relayOnIconScaled : relayOffIconScaled;
            // Relay 2 mirrors relay 0 on the right; when not connected, its bottom-left corner
            // touches the inner 45° point.
            Float relayX = relays.get(2).getState().isConnected() ? centerX + relaySideXDiagonal - relayIconSize / 2f : centerX + relaySideXDiagonal2;
            Float relayY = relays.get(2).getState().isConnected() ? centerY - relaySideYDiagonal - relayIconSize / 2f : centerY - relaySideYDiagonal2 - relayIconSize;
            canvas.drawBitmap(relay, relayX, relayY, new Paint());
            drawStrokeArc(relayX, relayY, relayIconSize, 100, relays.get(2).getRingLevel(), canvas);
            relayHits.add(new ZoneHit(2, relayX, relayY, relays.get(2).getAddress()));
        }
    }

    private void drawMarkers(Canvas canvas) {
        markerHits.clear();
        Bitmap markerOnIconScaled = Bitmap.createScaledBitmap(markerOnIcon, markerIconSize, markerIconSize, true);
        Bitmap markerOffIconScaled = Bitmap.createScaledBitmap(markerOffIcon, markerIconSize, markerIconSize, true);

        int markerSideXDiagonal = (int) Math.abs(outerRadius * Math.cos(Math.toRadians(45)));
        int markerSideYDiagonal = (int) Math.abs(outerRadius * Math.sin(Math.toRadians(45)));
        int markerSideXDiagonal2 = (int) Math.abs(innerRadius * Math.cos(Math.toRadians(45)));
        int markerSideYDiagonal2 = (int) Math.abs(innerRadius * Math.sin(Math.toRadians(45)));

        if (markers.size() > 0) {
            Float markerX;
            Float markerY;

            // Marker 0 sits down-left. Disconnected, the icon's top-right corner is at the inner
            // 45° point. Connected but not active, it is centred on that point. Connected and
            // active, it is centred on the outer 45° point.
            if (!markers.get(0).getState().isConnected()) {
                markerX = centerX - markerSideXDiagonal2 - markerIconSize;
                // Subtracting the negated offset puts the point below the centre, since canvas y
                // grows downward.
                markerY = centerY - (-markerSideYDiagonal2);
            } else if (!markers.get(0).getState().isActive()) {
                markerX = centerX - markerSideXDiagonal2 - markerIconSize / 2f;
                markerY = centerY - (-markerSideYDiagonal2) - markerIconSize / 2f;
            } else if (!markers.get(0).getState().isActive()) {
                markerX = null;
                markerY = null;
            } else {
                markerX = centerX - markerSideXDiagonal - markerIconSize / 2f;
                markerY = centerY - (-markerSideYDiagonal) - markerIconSize / 2f;
            }

            // Only the connection picks the bitmap; the active state only moves it. The fill level
            // and then the ring are drawn over it in the same square.
            canvas.drawBitmap(markers.get(0).getState().isConnected() ? markerOnIconScaled : markerOffIconScaled, markerX, markerY, new Paint());
            drawFillArc(markerX, markerY, markerIconSize, 100, markers.get(0).getFillLevel(), canvas);
            drawStrokeArc(markerX, markerY, markerIconSize, 100, markers.get(0).getRingLevel(), canvas);
            markerHits.add(new ZoneHit(0, markerX, markerY, markers.get(0).getAddress()));
        }

        if (markers.size() > 1) {
            Float markerX;
            Float markerY;

            // Marker 1 sits straight below. Disconnected, it leaves a 0.2-icon gap below centerY +
            // innerRadius. Connected and inactive, it is centred on centerY + innerRadius.
            // Connected and active, it is centred on centerY + outerRadius.
            if (!markers.get(1).getState().isConnected()) {
                markerX = centerX - markerIconSize / 2f;
                markerY = centerY + innerRadius + markerIconSize * 0.2f;
            } else if (!markers.get(1).getState().isActive()) {
                markerX = centerX - markerIconSize / 2f;
                markerY = centerY + innerRadius - markerIconSize / 2f;
            } else if (!markers.get(1).getState().isActive()) {
                markerX = null;
                markerY = null;
            } else {
                markerX = centerX - markerIconSize / 2f;
                markerY = centerY + outerRadius - markerIconSize / 2f;
            }

            canvas.drawBitmap(markers.get(1).getState().isConnected() ? markerOnIconScaled : markerOffIconScaled, markerX, markerY, new Paint());
            drawFillArc(markerX, markerY, markerIconSize, 100, markers.get(1).getFillLevel(), canvas);
            drawStrokeArc(markerX, markerY, markerIconSize, 100, markers.get(1).getRingLevel(), canvas);
            markerHits.add(new ZoneHit(1, markerX, markerY, markers.get(1).getAddress()));
        }

        if (markers.size() > 2) {
            Float markerX;
            Float markerY;
            // Marker 2 mirrors marker 0 on the right; when disconnected, its top-left corner is at
            // the inner 45° point.
            if (!markers.get(2).getState().isConnected()) {
                markerX = centerX + markerSideXDiagonal2;
                markerY = centerY + markerSideYDiagonal2;
            } else if (!markers.get(2).getState().isActive()) {
                markerX = centerX + markerSideXDiagonal2 - markerIconSize / 2f;
                markerY = centerY + markerSideYDiagonal2 - markerIconSize / 2f;
            } else if (!markers.get(2).getState().isActive()) {
                markerX = null;
                markerY = null;
            } else {
                markerX = centerX + markerSideXDiagonal - markerIconSize / 2f;
                markerY = centerY + markerSideYDiagonal - markerIconSize / 2f;
            }

            canvas.drawBitmap(markers.get(2).getState().isConnected() ? markerOnIconScaled : markerOffIconScaled, markerX, markerY, new Paint());
            drawFillArc(markerX, markerY, markerIconSize, 100, markers.get(2).getFillLevel(), canvas);
            drawStrokeArc(markerX, markerY, markerIconSize, 100, markers.get(2).getRingLevel(), canvas);
            markerHits.add(new ZoneHit(2, markerX, markerY, markers.get(2).getAddress()));
        }
    }

    private Paint getFillPaint() {
        // A new Paint on every call, so a caller can change it, as drawStrokeArc does with the
        // width, without affecting other draws.
        Paint paint = new Paint();
        paint.setStrokeWidth(dpToPx(3f));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), AnimationResolver.resolveAttribute(2130969652, getContext())));
        return paint;
    }

    private Paint getStrokePaint() {
        Paint paint = new Paint();
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(getContext(), AnimationResolver.resolveAttribute(2130969639, getContext())));
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        return paint;
    }

    public float dpToPx(float dp) {
        // E.g. at density 2.0, 3 dp becomes 6 px.
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The diagonals join the corners of the centred width × width square; for 600 × 800, the
        // first runs from (0, 100) to (600, 700).
        canvas.drawLine(0f, extraHeight / 2f, width, height - extraHeight / 2f, getStrokePaint());

        canvas.drawLine(width, extraHeight / 2f, 0f, height - extraHeight / 2f, getStrokePaint());

        canvas.drawLine(centerX, 0f, centerX, height, getStrokePaint());

        canvas.drawLine(0f, centerY, width, centerY, getStrokePaint());

        // With innerRadius 270, this ring has radius 432 and reaches past the view's sides.
        canvas.drawCircle(centerX, centerY, innerRadius * 1.6f, getStrokePaint());

        canvas.drawCircle(centerX, centerY, innerRadius, getStrokePaint());
        canvas.drawCircle(centerX, centerY, innerRadius, getFillPaint());

        RectF rectFOuterArc = new RectF();
        rectFOuterArc.set(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
        // 0° to 180° runs clockwise through the bottom, so this outlines and then fills the lower
        // half of the outerRadius circle.
        canvas.drawArc(rectFOuterArc, 0f, 180f, false, getStrokePaint());
        canvas.drawArc(rectFOuterArc, 0f, 180f, false, getFillPaint());

        RectF rectFInnerArc = new RectF();
        rectFInnerArc.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        canvas.drawArc(rectFInnerArc, 180f, 180f, false, getFillPaint());

        // Icons are drawn last so they sit above the background; drawing relays and markers here
        // is also what refreshes the hit lists.
        drawCenterIcon(canvas);
        drawRelays(canvas);
        drawMarkers(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the size the base class measured. If height is less than width, extraHeight is
        // negative and the diagonals start outside the view.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        centerX = width / 2f;
        centerY = height / 2f;
        outerRadius = ((width * 0.6f) / 2f);
        innerRadius = (width / 2f) - (width / 20f);
        extraHeight = height - width;
        // Capped by the decoded bitmap height, e.g. at most 100 for width 600.
        relayIconSize = (int) Math.min(width / 6f, relayOnIcon.getHeight());
        markerIconSize = (int) Math.min(width / 6f, markerOnIcon.getHeight());
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Without a callback the event is not consumed.
        if (callback == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Uses strict bounds, so a tap exactly on an edge misses. A tap where boxes overlap
            // reports each of them, markers before relays.
            case MotionEvent.ACTION_DOWN:
                for (ZoneHit marker : markerHits)
                    if ((x > marker.left && x < marker.left + markerIconSize)
                            && (y > marker.top && y < marker.top + markerIconSize))
                        callback.onMarkerClick(marker.index, marker.address);
                for (ZoneHit relay : relayHits)
                    if ((x > relay.left && x < relay.left + relayIconSize)
                            && (y > relay.top && y < relay.top + relayIconSize))
                        callback.onRelayClick(relay.index, relay.address);
                break;
            default:
                return false;
        }
        // The down event is consumed even when no box was hit.
        return true;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only stores the flag; drawCenterIcon reads it on the next draw.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * The list is kept by reference and the old boxes are dropped, so taps hit nothing until the
     * next draw records new ones.
     */
    public void setMarkers(List<MarkerInfo> markers) {
        this.markers = markers;
        markerHits.clear();
    }

    public void setRelays(List<RelayInfo> relays) {
        this.relays = relays;
        relayHits.clear();
    }

    /**
     * One tappable icon: its list index, its top-left corner on the canvas and the item's address,
     * which is passed back to the Callback.
     */
    class ZoneHit {
        public int index;
        public float left;
        public float top;
        public byte[] address;

        public ZoneHit(int index, float left, float top, byte[] address) {
            this.index = index;
            this.left = left;
            this.top = top;
            this.address = address;
        }
    }

    public interface Callback {

        void onMarkerClick(int index, byte[] address);

        void onRelayClick(int index, byte[] address);

    }
}
