package com.mibetro.getcrupros.ui.participants;

/**
 * The component implements this so the activity can be injected through a typed call.
 */
public interface ParticipantsActivity_GeneratedInjector {
  void injectParticipantsActivity(ParticipantsActivity participantsActivity);
}
