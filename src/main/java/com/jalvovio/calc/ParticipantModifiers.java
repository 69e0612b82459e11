package com.jalvovio.calc;

import java.util.Objects;

/** Observed modifier state for one battle participant. */
public record ParticipantModifiers(
        StatusCondition status,
        Observation<String> ability,
        Observation<String> heldItem,
        Observation<Boolean> grounded) {
    /**
     * Every component is required; a fact that has not been observed is Unknown, never null.
     */
    public ParticipantModifiers {
        Objects.requireNonNull(status, "status");
        Objects.requireNonNull(ability, "ability");
        Objects.requireNonNull(heldItem, "heldItem");
        Objects.requireNonNull(grounded, "grounded");
    }

    /** Leaves grounding unknown. */
    public ParticipantModifiers(
            StatusCondition status,
            Observation<String> ability,
            Observation<String> heldItem) {
        this(status, ability, heldItem, Observation.unknown());
    }

    /** Participant with no status and no observed modifier facts. */
    public static ParticipantModifiers unobserved() {
        return new ParticipantModifiers(
                StatusCondition.NONE,
                Observation.unknown(),
                Observation.unknown(),
                Observation.unknown()
        );
    }

    /** Creates a participant whose ability, held item and grounding have not been observed. */
    public static ParticipantModifiers ofStatus(StatusCondition status) {
        // This differs from unobserved() only in the status; BattleSnapshot builds every local
        // attacker's modifiers this way.
        return new ParticipantModifiers(
                status,
                Observation.unknown(),
                Observation.unknown(),
                Observation.unknown()
        );
    }

    /** Whether the status is burn. */
    public boolean burned() {
        // NONE and OTHER both count as not burned.
        return status == StatusCondition.BURN;
    }
}
