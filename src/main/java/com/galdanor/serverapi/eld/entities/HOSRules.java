/*
 * Immutable pair of boxed rule ids set by the constructor. Either id may be null.
 */
package com.galdanor.serverapi.eld.entities;

public final class HOSRules {
    private final Long usaHosRulesId;
    private final Long canadaHosRulesId;

    public HOSRules(Long usaHosRulesId, Long canadaHosRulesId) {
        this.usaHosRulesId = usaHosRulesId;
        this.canadaHosRulesId = canadaHosRulesId;
    }
}
