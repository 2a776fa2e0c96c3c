/*
 * A Hilt component implements this single method to inject BaseParticipantsActivity's fields.
 */
package com.mibetro.getcrupros.ui.participants;

public interface BaseParticipantsActivity_GeneratedInjector {
  void injectBaseParticipantsActivity(BaseParticipantsActivity baseParticipantsActivity);
}
