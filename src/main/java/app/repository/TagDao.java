package app.repository;

import ifta.model.DriverBase;
import ifta.model.DriverDetails2;
import ifta.model.IftaDriverInfo;
import J5.q_2;
import N5.c_2;
import k5.a_2;
import k5.t_2;

import java.util.List;

/**
 * IFTA drivers.
 */
public interface TagDao {

    a_2 saveTags(List<? extends DriverBase> tags);

    a_2 deleteTags(Long id);

    /**
     * Resolves to the id of the stored row.
     */
    Object saveTag(DriverBase tag, c_2<? super Long> continuation);

    Object updateTags(List<IftaDriverInfo> tags, c_2<? super q_2> continuation);

    /**
     * Returns at most limit entries for the company.
     */
    t_2<List<DriverDetails2>> observeTags(long companyId, int limit);
}
