/*
 * Adapts one object to many callback and accessor interfaces: the int h chooses the role and the
 * Object i holds whatever that role acts on. Each constructor fixes h and fills i with one of
 * these: a reply, a scanned code, an audio track, an app bar, an activity, a device quirk, a
 * camera session or device wrapper, or a weak reference to a location consumer. Every method casts
 * i to the type its role expects, so calling a method on an instance built for another role throws
 * ClassCastException. Only a and f switch on h; most other methods read i directly without looking
 * at h.
 */
package org.maplibre.android.location;

import app.bridge.CanceledException;
import app.bridge.LocationResult;

import view.InsetsListener;
import view.WindowInsetsData;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

import com.google.android.material.appbar.AppBarLayout;

import scan.ScannedAddress;
import scan.ScannedCalendarEvent;
import scan.ScannedCode;
import scan.ScannedContact;
import scan.ScannedDateTime;
import scan.ScannedEmail;
import scan.ScannedGeoPoint;
import scan.ScannedLicense;
import scan.ScannedPersonName;
import scan.ScannedPhone;
import scan.ScannedSms;
import scan.ScannedUrl;
import scan.ScannedWifi;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;

import model.Details;

import org.maplibre.android.log.Logger;
import org.webrtc.AudioTrack;
import org.webrtc.AudioTrackSink;
import org.webrtc.MediaStreamTrack;

import results.Replies;
import results.Reply;

import capture.SessionController;

import logging.CameraLog;

import media.AudioTrackSource;
import tasks.TaskListener;
import futures.ResultCallback;
import vision.CodeSource;
import engine.LocationCallback;

import barcode.AddressEntry;
import barcode.EmailEntry;
import barcode.LicenseEntry;
import barcode.PhoneEntry;
import barcode.SmsEntry;

import links.UrlEntry;
import geo.GeoPosition;
import network.WifiEntry;
import time.DateTimeValue;

import provider.PathMapping;
import provider.ProviderPaths;

import quirks.DeviceQuirkRegistry;

import compat.DeviceCompat28;
import compat.DeviceCompatBase;
import compat.DeviceHandlerWrapper;
import compat.SessionCompat28;
import compat.SessionHandlerWrapper;

import io.flutter.plugin.editing.h_2;

public final class q implements
    AudioTrackSource,
    InsetsListener,
    TaskListener,
    ResultCallback,
    CodeSource,
    LocationCallback {
  /**
   * Role selector read by a and f; the constructors set it from the caller's kind or to fixed
   * values such as 1, 10 and 11.
   */
  public final int h;
  /**
   * Holds the object the current role acts on; the kind-and-boolean constructor leaves it null.
   */
  public Object i;

  /**
   * The caller must pair kind with a target of the type that kind's methods cast to, such as a
   * Reply for kinds 3 and 4 or a ScannedCode for the barcode accessors.
   */
  public q(
      int kind,
      Object target) {
    this.h = kind;
    this.i = target;
  }

  /**
   * Success callback for the void-result roles: kinds 3 and 4 both complete the reply with null,
   * and any other kind ignores the result. The cast to Void runs before the switch, so a non-null
   * result of another type throws for every kind.
   */
  @Override
  public void a(Object result) {
    Void value = (Void) result;
    switch (this.h) {
      case 3:
        {
          Replies.succeed(null, (Reply) this.i);
          return;
        }
      case 4:
        {
          Replies.succeed(null, (Reply) this.i);
          return;
        }
      default:
        return;
      }
  }

  /**
   * Failure of a location request is only logged, so no other part of the shown code learns of the
   * error.
   */
  @Override
  public void b(Exception error) {
    Logger.e("Mbgl-LocationComponent", "Failed to obtain location update", error);
  }

  /**
   * Returns null when the code carries no phone; the same null-for-absent rule holds for the other
   * typed accessors below.
   */
  @Override
  public PhoneEntry c() {
    ScannedPhone phone = ((ScannedCode) this.i).phone;
    if (phone == null) return null;
    return new PhoneEntry(phone.number, phone.type);
  }

  @Override
  public LicenseEntry d() {
    ScannedLicense license = ((ScannedCode) this.i).license;
    if (license == null) return null;
    return new LicenseEntry(license.documentType, license.firstName, license.middleName, license.lastName, license.gender, license.addressStreet, license.addressCity, license.addressState, license.addressZip, license.licenseNumber, license.issueDate, license.expiryDate, license.birthDate, license.issuingCountry);
  }

  /**
   * Counterpart of l; both require i to be an AudioTrack.
   */
  @Override
  public void e(AudioTrackSink sink) {
    ((AudioTrack) this.i).removeSink(sink);
  }

  /**
   * Kind 3 treats CanceledException as success and answers the reply with null, so a cancelled
   * operation is not reported as an error; kind 4 fails the reply on any error. Every other kind
   * treats i as a SessionController.
   */
  @Override
  public void f(Throwable error) {
    switch (this.h) {
      case 3:
        {
          Reply reply = (Reply) this.i;
          if (error instanceof CanceledException) {
            Replies.succeed(null, reply);
          } else {
            Replies.fail(error, reply);
          }
          return;
        }
      case 4:
        Replies.fail(error, (Reply) this.i);
        return;
      default:
        // A failed open closes the session unless the open was cancelled.
        synchronized (((SessionController) this.i).lock) {
          ((SessionController) this.i).opener.stop();
          // The opener is stopped and the state read under the controller's lock, so the check and
          // finishClose see one state. The test compares ordinals, so states 4, 5 and 6 close the
          // session, and reordering the state enum changes which states do.
          int state = ((SessionController) this.i).state.ordinal();
          if ((state == 4 || state == 5 || state == 6) && !(error instanceof CancellationException)) {
            CameraLog.warn("CaptureSession", "Opening session with fail " + ((SessionController) this.i).state, error);
            ((SessionController) this.i).finishClose();
          }
        }
        return;
    }
  }

  /**
   * Builds the bounding box from the minimum and maximum corner x and y, or returns null when
   * there are no corner points. Example: corners (2,5), (8,1) and (6,9) give Rect(left 2, top 1,
   * right 8, bottom 9). An empty array leaves the starting extremes, giving Rect(MAX_VALUE,
   * MAX_VALUE, MIN_VALUE, MIN_VALUE).
   */
  @Override
  public Rect g() {
    ScannedCode code = (ScannedCode) this.i;
    if (code.cornerPoints != null) {
        int index = 0;
        int right = Integer.MIN_VALUE;
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        while (true) {
            Point[] points = code.cornerPoints;
            if (index >= points.length) {
                return new Rect(left, top, right, bottom);
            }
            Point point = points[index];
            left = Math.min(left, point.x);
            right = Math.max(right, point.x);
            top = Math.min(top, point.y);
            bottom = Math.max(bottom, point.y);
            ++index;
        }
    }
    return null;
  }

  @Override
  public int getFormat() {
    return ((ScannedCode) this.i).format;
  }

  @Override
  public UrlEntry getUrl() {
    ScannedUrl url = ((ScannedCode) this.i).url;
    if (url == null) return null;
    return new UrlEntry(url.title, url.url);
  }

  @Override
  public String h() {
    return ((ScannedCode) this.i).displayValue;
  }

  /**
   * A missing start or end becomes a null value and does not abort the conversion; a present one
   * keeps only its raw value.
   */
  @Override
  public Details i() {
    ScannedCalendarEvent event = ((ScannedCode) this.i).calendarEvent;
    if (event == null) return null;
    ScannedDateTime start = event.start;
    DateTimeValue startValue = start == null ? null : new DateTimeValue(start.rawValue, 1);
    ScannedDateTime end = event.end;
    DateTimeValue endValue = end == null ? null : new DateTimeValue(end.rawValue, 1);
    return new Details(event.summary, event.description, event.location, event.organizer, event.status, startValue, endValue);
  }

  /**
   * Returns an empty string when there is no track or the track has no id, so callers never
   * receive null.
   */
  @Override
  public String id() {
    MediaStreamTrack track = (AudioTrack) this.i;
    if (track != null) {
        String trackId = track.id();
        if (trackId != null) {
            return trackId;
        }
    }
    return "";
  }

  @Override
  public int j() {
    return ((ScannedCode) this.i).valueType;
  }

  @Override
  public GeoPosition k() {
    ScannedGeoPoint geoPoint = ((ScannedCode) this.i).geoPoint;
    if (geoPoint == null) return null;
    return new GeoPosition(geoPoint.lat, geoPoint.lng, false);
  }

  @Override
  public void l(AudioTrackSink sink) {
    ((AudioTrack) this.i).addSink(sink);
  }

  /**
   * Null arrays and null entries are skipped, so a contact without phones still yields an empty
   * phone list and never null. The url list is a fixed-size view backed by the scanned array when
   * present, unlike the other lists, which are fresh ArrayLists.
   */
  @Override
  public Details m() {
    ScannedContact contact = ((ScannedCode) this.i).contact;
    if (contact == null) return null;
    ScannedPersonName name = contact.name;
    Details personName = name == null ? null : new Details(name.formattedName, name.pronunciation, name.prefix, name.first, name.middle, name.last, name.suffix);
    String organization = contact.organization;
    String title = contact.title;
    ScannedPhone[] phones = contact.phones;
    ArrayList phoneEntries = new ArrayList();
    if (phones != null) {
        for (int index = 0;
        index < phones.length;
        index++) {
            ScannedPhone phone = phones[index];
            if (phone != null) {
                phoneEntries.add(new PhoneEntry(phone.number, phone.type));
            }
        }
    }
    ScannedEmail[] emails = contact.emails;
    ArrayList emailEntries = new ArrayList();
    if (emails != null) {
        for (int index = 0;
        index < emails.length;
        index++) {
            ScannedEmail email = emails[index];
            if (email != null) {
                emailEntries.add(new EmailEntry(email.type, email.address, email.subject, email.body));
            }
        }
    }
    String[] urls = contact.urls;
    List urlList = urls != null ? Arrays.asList(urls) : new ArrayList<>();
    ScannedAddress[] addresses = contact.addresses;
    ArrayList addressEntries = new ArrayList();
    if (addresses != null) {
        for (int index = 0;
        index < addresses.length;
        index++) {
            ScannedAddress address = addresses[index];
            if (address != null) {
                addressEntries.add(new AddressEntry(address.type, address.addressLines));
            }
        }
    }
    return new Details(personName, organization, title, phoneEntries, emailEntries, urlList, addressEntries);
  }

  /**
   * Insets count as applied only when the app bar fits system windows; otherwise the stored value
   * becomes null. The app bar's stored fields are reset to -1 only when that stored value changes.
   * The incoming insets are returned unchanged either way.
   */
  @Override
  public WindowInsetsData n(View view, WindowInsetsData insets) {
    AppBarLayout appBar = (AppBarLayout) this.i;
    WindowInsetsData applied = null;
    if (appBar.getFitsSystemWindows()) applied = insets;
    if (!Objects.equals(appBar.m, applied)) {
        appBar.m = applied;
        appBar.h = -1;
        appBar.i = -1;
        appBar.j = -1;
    }
    return insets;
  }

  /**
   * The consumer is held weakly, so an update that arrives after it has been collected is dropped.
   * This path passes false to p, where u_2's o passes true.
   */
  @Override
  public void o(LocationResult result) {
    v_2 component = (v_2) ((WeakReference) this.i).get();
    if (component != null) component.p(result.getLocation(), false);
  }

  @Override
  public String p() {
    return ((ScannedCode) this.i).rawValue;
  }

  @Override
  public byte[] q() {
    return ((ScannedCode) this.i).rawBytes;
  }

  @Override
  public Point[] r() {
    return ((ScannedCode) this.i).cornerPoints;
  }

  @Override
  public EmailEntry s() {
    ScannedEmail email = ((ScannedCode) this.i).email;
    if (email == null) return null;
    return new EmailEntry(email.type, email.address, email.subject, email.body);
  }

  @Override
  public SmsEntry t() {
    ScannedSms sms = ((ScannedCode) this.i).sms;
    if (sms == null) return null;
    return new SmsEntry(sms.message, sms.phoneNumber);
  }

  @Override
  public WifiEntry u() {
    ScannedWifi wifi = ((ScannedCode) this.i).wifi;
    if (wifi == null) return null;
    return new WifiEntry(wifi.ssid, wifi.password, wifi.encryptionType, 7);
  }

  /** Builds a content URI for a file under the most specific configured root of the authority. */
  public Uri v(File file, String authority) {
    String canonicalPath;
    // The mapping supplies both the named roots to match against and the authority written into
    // the resulting URI.
    PathMapping mapping = ProviderPaths.strategyFor((Activity) this.i, authority);
    try {
        // Matching uses the resolved canonical path, so relative steps such as .. are resolved
        // before prefixes are compared; an I/O failure becomes IllegalArgumentException.
        canonicalPath = file.getCanonicalPath();
    } catch (IOException unused) {
        throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
    }
    Map.Entry best = null;
    // Keeps the root with the longest path that is a proper prefix of the file. Appending '/'
    // before the test stops /data/app from matching /data/apple, and a file equal to a root does
    // not match. Example: roots files=/data/x and cache=/data/x/cache with the file
    // /data/x/cache/a.png select cache.
    for (Map.Entry candidate : (Set<Map.Entry>) mapping.roots.entrySet()) {
        String path = ((File) candidate.getValue()).getPath();
        if (ProviderPaths.normalize(canonicalPath).startsWith(ProviderPaths.normalize(path) + '/') && (best == null || path.length() > ((File) best.getValue()).getPath().length())) {
            best = candidate;
        }
    }
    // The root is cut from the canonical path, skipping one extra character when the root has no
    // trailing slash. Continuing the example, this leaves a.png, and the built path is
    // cache/a.png, with '/' left unencoded in the file part.
    if (best != null) {
        String rootPath = ((File) best.getValue()).getPath();
        if (rootPath.endsWith("/")) {
            canonicalPath = canonicalPath.substring(rootPath.length());
        } else {
            canonicalPath = canonicalPath.substring(rootPath.length() + 1);
        }
        StringBuilder encodedPath = new StringBuilder();
        encodedPath.append(Uri.encode((String) best.getKey()));
        encodedPath.append('/');
        encodedPath.append(Uri.encode(canonicalPath, "/"));
        return new Uri.Builder().scheme("content").authority(mapping.authority).encodedPath(encodedPath.toString()).build();
    }
    // Also reached when the mapping has no roots at all.
    throw new IllegalArgumentException("Failed to find configured root that contains " + canonicalPath);
  }

  /**
   * Sets only the kind; i stays null until it is assigned through the public field.
   */
  public q(int kind, boolean marker) {
    this.h = kind;
  }

  /**
   * Kind 17 takes the extra surface combination quirk from the global registry; any other kind
   * takes the small display size quirk.
   */
  public q(int kind) {
    this.h = kind;
    switch (kind) {
      case 17:
        this.i = (ExtraSupportedSurfaceCombinationsQuirk) DeviceQuirkRegistry.all
.get(ExtraSupportedSurfaceCombinationsQuirk.class);
        return;
      default:
        this.i = (SmallDisplaySizeQuirk) DeviceQuirkRegistry.all.get(SmallDisplaySizeQuirk.class);
        return;
    }
  }

  /**
   * Kind 10: on API 28 and later the session is wrapped without the handler; earlier versions keep
   * the handler inside their wrapper.
   */
  public q(CameraCaptureSession session, Handler handler) {
    this.h = 10;
    if (Build.VERSION.SDK_INT >= 28) {
        this.i = new SessionCompat28(session, null);
    } else {
        this.i = new h_2(session, new SessionHandlerWrapper(handler));
    }
  }

  /**
   * Kind 11: on API 28 and later a null device throws NullPointerException at once, while the
   * older branch does not check it here.
   */
  public q(CameraDevice device, Handler handler) {
    this.h = 11;
    if (Build.VERSION.SDK_INT >= 28) {
        this.i = new DeviceCompat28(Objects.requireNonNull(device), null);
    } else {
        this.i = new DeviceCompatBase(device, new DeviceHandlerWrapper(handler));
    }
  }

  /**
   * Kind 1 keeps only a weak reference, so this callback does not keep the consumer reachable.
   */
  public q(v_2 component) {
    this.h = 1;
    this.i = new WeakReference<>(component);
  }
}
