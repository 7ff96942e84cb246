/*
 * Adapts one object to many callback and accessor interfaces, as q does: h picks the role and i
 * holds its target. Targets include detected codes, local audio tracks, surface outputs, dynamic
 * range data, camera quirks and synchronised capture sessions. Constructors and the factory n fill
 * i, and each method casts i to its role's type, so calling a method on another role's instance
 * throws ClassCastException. In a and f, h routes task outcomes to a Reply for kinds 1 to 4, while
 * f's default branch releases the surfaces held by a failed session and by the sessions registered
 * before it.
 */
package org.maplibre.android.location;

import app.bridge.CanceledException;
import app.bridge.LocationResult;
import app.bridge.OperationResult;
import app.bridge.SurfaceOutput;

import camera.DeferredSurface;
import camera.QuirkSet;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.os.Build;

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;

import com.cloudwebrtc.webrtc.LocalTrack;
import com.cloudwebrtc.webrtc.audio.LocalAudioTrack;

import io.flutter.view.TextureRegistry;

import scan.DetectedAddress;
import scan.DetectedCalendarEvent;
import scan.DetectedCode;
import scan.DetectedContact;
import scan.DetectedDateTime;
import scan.DetectedEmail;
import scan.DetectedGeoPoint;
import scan.DetectedLicense;
import scan.DetectedPersonName;
import scan.DetectedPhone;
import scan.DetectedSms;
import scan.DetectedUrl;
import scan.DetectedWifi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import model.Details;

import org.maplibre.android.log.Logger;
import org.webrtc.AudioTrackSink;

import results.Replies;
import results.Reply;

import capture.AeModes;
import capture.SyncedSession;

import logging.CameraLog;

import sessions.SessionRepository;

import checks.Conditions;

import ranges.DynamicRangesApi33;
import ranges.DynamicRangesFallback;

import compat.CameraInfoWrapper;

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

public class u_2 implements
    AudioTrackSource,
    TaskListener,
    TextureRegistry.SurfaceProducer.Callback,
    ResultCallback,
    CodeSource,
    LocationCallback {
  /**
   * Role selector switched on by a and f, and fixed to 0, 11 or 13 by some constructors and by n.
   */
  public final int h;
  public Object i;

  /**
   * Kind 13 with no target; i stays null.
   */
  public u_2() {
    this.h = 13;
  }

  /**
   * Returns a kind-11 wrapper around the API 33 dynamic range profiles when the camera reports
   * them. Otherwise it returns the shared fallback instance, which is always the case below API 33
   * and also when the profiles are null.
   */
  public static u_2 n(CameraInfoWrapper cameraInfo) {
    int sdk = Build.VERSION.SDK_INT;
    u_2 result = null;
    if (sdk >= 33) {
      DynamicRangeProfiles profiles = (DynamicRangeProfiles) cameraInfo.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
      if (profiles != null) {
        Conditions.checkState("DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.", sdk >= 33);
        result = new u_2(11, new DynamicRangesApi33(profiles));
      }
    }
    if (result == null) {
      return DynamicRangesFallback.instance;
    }
    return result;
  }

  /**
   * Kinds 1 and 2 complete the reply with null, and kind 3 forwards the OperationResult. Kind 4
   * widens an Integer to long, so 42 becomes 42L, and a null result throws during unboxing. Other
   * kinds discard the result.
   */
  @Override
  public void a(Object result) {
    switch (this.h) {
      case 1:
        {
          Void value = (Void) result;
          Replies.succeed(null, (Reply) this.i);
          return;
        }
      case 2:
        {
          Void value = (Void) result;
          Replies.succeed(null, (Reply) this.i);
          return;
        }
      case 3:
        Replies.succeed((OperationResult) result, (Reply) this.i);
        return;
      case 4:
        Replies.succeed(((Integer) result).longValue(), (Reply) this.i);
        return;
      default:
        {
          Void value = (Void) result;
          return;
        }
      }
  }

  /**
   * Failure to read the last known location is only logged.
   */
  @Override
  public void b(Exception error) {
    Logger.e("Mbgl-LocationComponent", "Failed to obtain last location update", error);
  }

  @Override
  public PhoneEntry c() {
    DetectedPhone phone = ((DetectedCode) this.i).phone;
    if (phone == null) return null;
    return new PhoneEntry(phone.number, phone.type);
  }

  @Override
  public LicenseEntry d() {
    DetectedLicense license = ((DetectedCode) this.i).license;
    if (license == null) return null;
    return new LicenseEntry(license.documentType, license.firstName, license.middleName, license.lastName, license.gender, license.addressStreet, license.addressCity, license.addressState, license.addressZip, license.licenseNumber, license.issueDate, license.expiryDate, license.birthDate, license.issuingCountry);
  }

  @Override
  public void e(AudioTrackSink sink) {
    ((LocalAudioTrack) this.i).removeSink(sink);
  }

  /**
   * Kinds 1 and 2 fail the reply on any error. Kinds 3 and 4 answer a CanceledException with a
   * null success and fail on anything else. Other kinds treat i as a failed synchronised session.
   */
  @Override
  public void f(Throwable error) {
    Reply reply;
    switch (this.h) {
      case 1:
        Replies.fail(error, (Reply) this.i);
        return;
      case 2:
        Replies.fail(error, (Reply) this.i);
        return;
      case 3:
        reply = (Reply) this.i;
        if (error instanceof CanceledException) {
            Replies.succeed(null, reply);
        }
        else {
            Replies.fail(error, reply);
        }
        return;
      case 4:
        reply = (Reply) this.i;
        if (error instanceof CanceledException) {
            Replies.succeed(null, reply);
        }
        else {
            Replies.fail(error, reply);
        }
        return;
      default:
        {
          // Surfaces are released and the list cleared under the session lock, so a second pass
          // finds null and releases nothing; the close guard is released after the lock is
          // dropped.
          SyncedSession session = (SyncedSession) this.i;
          synchronized (session.lock) {
            List surfaces = session.heldSurfaces;
            if (surfaces != null) {
              for (DeferredSurface surface : (List<DeferredSurface>) surfaces) {
                surface.release();
              }
              session.heldSurfaces = null;
            }
          }
          session.closeGuard.release();
          SessionRepository repository = session.repository;
          // Sessions registered before this one are released as well.
          for (SyncedSession earlier : (ArrayList<SyncedSession>) repository.snapshot()) {
            // The walk stops at this session, so sessions registered after it are untouched; if
            // this session is missing from the snapshot, every snapshotted session is released.
            if (earlier == session) {
              break;
            }
            synchronized (earlier.lock) {
              List surfaces = earlier.heldSurfaces;
              if (surfaces != null) {
                for (DeferredSurface surface : (List<DeferredSurface>) surfaces) {
                  surface.release();
                }
                earlier.heldSurfaces = null;
              }
            }
            earlier.closeGuard.release();
          }
          // The session leaves the pending set under the repository lock, only after all surfaces
          // have been released.
          synchronized (repository.lock) {
            ((LinkedHashSet) repository.pending).remove(session);
          }
          return;
        }
    }
  }

  /**
   * Returns the same bounding box as q's g: corners (0,0) and (4,3) give Rect(0, 0, 4, 3), and
   * null corner points give null.
   */
  @Override
  public Rect g() {
    Point[] points;
    points = ((DetectedCode) this.i).cornerPoints;
    if (points == null) return null;
    int right = Integer.MIN_VALUE;
    int left = Integer.MAX_VALUE;
    int top = Integer.MAX_VALUE;
    int bottom = Integer.MIN_VALUE;
    for (int index = 0; index < points.length; index++) {
        Point point = points[index];
        left = Math.min(left, point.x);
        right = Math.max(right, point.x);
        top = Math.min(top, point.y);
        bottom = Math.max(bottom, point.y);
    }
    return new Rect(left, top, right, bottom);
  }

  @Override
  public int getFormat() {
    return ((DetectedCode) this.i).format;
  }

  @Override
  public UrlEntry getUrl() {
    DetectedUrl url = ((DetectedCode) this.i).url;
    if (url == null) return null;
    return new UrlEntry(url.title, url.url);
  }

  @Override
  public String h() {
    return ((DetectedCode) this.i).displayValue;
  }

  @Override
  public Details i() {
    DetectedCalendarEvent event = ((DetectedCode) this.i).calendarEvent;
    if (event == null) return null;
    DetectedDateTime start = event.start;
    DateTimeValue startValue = start == null ? null : new DateTimeValue(start.rawValue, 1);
    DetectedDateTime end = event.end;
    DateTimeValue endValue = end == null ? null : new DateTimeValue(end.rawValue, 1);
    return new Details(event.summary, event.description, event.location, event.organizer, event.status, startValue, endValue);
  }

  /**
   * Returns an empty string instead of null when there is no track or no id.
   */
  @Override
  public String id() {
    LocalTrack track = (LocalAudioTrack) this.i;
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
    return ((DetectedCode) this.i).valueType;
  }

  @Override
  public GeoPosition k() {
    DetectedGeoPoint geoPoint = ((DetectedCode) this.i).geoPoint;
    if (geoPoint == null) return null;
    // The third argument is always false on this path.
    return new GeoPosition(geoPoint.lat, geoPoint.lng, false);
  }

  @Override
  public void l(AudioTrackSink sink) {
    ((LocalAudioTrack) this.i).addSink(sink);
  }

  /**
   * Follows the same rules as q's m: null arrays and entries are skipped, the phone, email and
   * address lists are fresh and never null, and the url list is backed by the detected array.
   */
  @Override
  public Details m() {
    DetectedContact contact = ((DetectedCode) this.i).contact;
    if (contact == null) return null;
    DetectedPersonName name = contact.name;
    Details personName = name == null ? null : new Details(name.formattedName, name.pronunciation, name.prefix, name.first, name.middle, name.last, name.suffix);
    String organization = contact.organization;
    String title = contact.title;
    DetectedPhone[] phones = contact.phones;
    ArrayList phoneEntries = new ArrayList();
    if (phones != null) {
        for (int index = 0;
        index < phones.length;
        index++) {
            DetectedPhone phone = phones[index];
            if (phone != null) {
                phoneEntries.add(new PhoneEntry(phone.number, phone.type));
            }
        }
    }
    DetectedEmail[] emails = contact.emails;
    ArrayList emailEntries = new ArrayList();
    if (emails != null) {
        for (int index = 0;
        index < emails.length;
        index++) {
            DetectedEmail email = emails[index];
            if (email != null) {
                emailEntries.add(new EmailEntry(email.type, email.address, email.subject, email.body));
            }
        }
    }
    String[] urls = contact.urls;
    List urlList = urls != null ? Arrays.asList(urls) : new ArrayList<>();
    DetectedAddress[] addresses = contact.addresses;
    ArrayList addressEntries = new ArrayList();
    if (addresses != null) {
        for (int index = 0;
        index < addresses.length;
        index++) {
            DetectedAddress address = addresses[index];
            if (address != null) {
                addressEntries.add(new AddressEntry(address.type, address.addressLines));
            }
        }
    }
    return new Details(personName, organization, title, phoneEntries, emailEntries, urlList, addressEntries);
  }

  /**
   * Identical to q's o except that it passes true to p, and it also drops the update once the
   * consumer is collected.
   */
  @Override
  public void o(LocationResult result) {
    v_2 component = (v_2) ((WeakReference) this.i).get();
    if (component != null) component.p(result.getLocation(), true);
  }

  /**
   * Only cleanup has work to do for this role.
   */
  @Override
  public void onSurfaceAvailable() {}

  /**
   * Detaches the output before completing its release completer with null, so anything waiting on
   * the completer resumes only after the detach.
   */
  @Override
  public void onSurfaceCleanup() {
    SurfaceOutput output;
    output = (SurfaceOutput) this.i;
    output.detach();
    output.releaseCompleter.set(null);
  }

  @Override
  public String p() {
    return ((DetectedCode) this.i).rawValue;
  }

  @Override
  public byte[] q() {
    return ((DetectedCode) this.i).rawBytes;
  }

  @Override
  public Point[] r() {
    return ((DetectedCode) this.i).cornerPoints;
  }

  @Override
  public EmailEntry s() {
    DetectedEmail email = ((DetectedCode) this.i).email;
    if (email == null) return null;
    return new EmailEntry(email.type, email.address, email.subject, email.body);
  }

  @Override
  public SmsEntry t() {
    DetectedSms sms = ((DetectedCode) this.i).sms;
    if (sms == null) return null;
    return new SmsEntry(sms.message, sms.phoneNumber);
  }

  @Override
  public WifiEntry u() {
    DetectedWifi wifi = ((DetectedCode) this.i).wifi;
    if (wifi == null) return null;
    return new WifiEntry(wifi.ssid, wifi.password, wifi.encryptionType, 7);
  }

  /**
   * Reads the quirk stored by the kind-17 quirk constructor; without the quirk the answer is
   * false. With it, the torch is used below API 28, or when resolving AE mode 5 returns a
   * different mode. Each call logs its decision.
   */
  public boolean v() {
    TorchFlashRequiredFor3aUpdateQuirk quirk = (TorchFlashRequiredFor3aUpdateQuirk) this.i;
    boolean useTorch = false;
    if (quirk != null) {
        CameraInfoWrapper cameraInfo = quirk.a;
        // The torch is needed unless mode 5 is available on API 28 and later.
        if (Build.VERSION.SDK_INT < 28 || AeModes.resolve(cameraInfo, 5) != 5) {
            useTorch = true;
        }
    }
    CameraLog.debug("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: " + useTorch);
    return useTorch;
  }

  public u_2(
      int kind,
      Object target) {
    this.h = kind;
    this.i = target;
  }

  /**
   * Kind 17 stores the torch quirk that v reads; any other kind stores the capture session closed
   * quirk.
   */
  public u_2(QuirkSet quirks, int kind) {
    this.h = kind;
    switch (kind) {
      case 17:
        this.i = (TorchFlashRequiredFor3aUpdateQuirk) quirks.get(TorchFlashRequiredFor3aUpdateQuirk.class);
        return;
      default:
        this.i = (CaptureSessionOnClosedNotCalledQuirk) quirks.get(CaptureSessionOnClosedNotCalledQuirk.class);
        return;
    }
  }

  /**
   * Kind 0 keeps only a weak reference, so o drops updates once the consumer is collected.
   */
  public u_2(v_2 component) {
    this.h = 0;
    this.i = new WeakReference<>(component);
  }
}
