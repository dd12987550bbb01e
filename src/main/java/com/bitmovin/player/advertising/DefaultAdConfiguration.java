/*
 * Immutable holder for an optional content-duration replacement. Equality, hash code and string
 * form depend only on that one nullable Double.
 */
package com.bitmovin.player.advertising;

import com.bitmovin.player.model.advertising.AdConfiguration;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultAdConfiguration implements AdConfiguration {

  private final Double replaceContentDuration;

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof DefaultAdConfiguration) {
        DefaultAdConfiguration otherConfiguration = (DefaultAdConfiguration) other;
        // areEqual treats two nulls as equal and otherwise uses Double.equals, so NaN equals NaN
        // while 0.0 differs from -0.0.
        if (Intrinsics.areEqual((Object) this.getReplaceContentDuration(), (Object) otherConfiguration.getReplaceContentDuration())) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    Double replaceContentDuration = this.getReplaceContentDuration();
    // A null value hashes to 0, which stays consistent with two null values comparing equal.
    return replaceContentDuration != null ? replaceContentDuration.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "DefaultAdConfiguration(replaceContentDuration=" + this.getReplaceContentDuration() + ")";
  }

  public DefaultAdConfiguration(Double replaceContentDuration) {
    this.replaceContentDuration = replaceContentDuration;
  }

  @Override
  public Double getReplaceContentDuration() {
    return this.replaceContentDuration;
  }

}
