/*
 * Checks CarModelHelper's queries over saved CarModelBean rows. findAll returns one flag's rows,
 * newest insertDate first, and findIsSelect keeps only the selected rows of that flag, in the same
 * order. Rows are written through LitePal's save and saveOrUpdate, so the test runs under
 * Robolectric to get SQLite.
 */
package com.lorvaria.app.db;

import com.lorvaria.app.uinew.car.bean.CarModelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The compare (flag 1) and use-cost (flag 2) baskets kept in SQLite through LitePal. */
@RunWith(RobolectricTestRunner.class)
public class CarModelHelperTest {

    @Test
    public void basketsKeepTheirOwnModelsNewestFirstAndTheSelectedOnes() {
        // The insert order differs from the expected one, so the asserts show sorting by
        // insertDate descending: m2 (300), then m4 (200), then m1 (100). m3's flag 2 keeps it out
        // of basket 1.
        save("m1", 1, 100, true);
        save("m2", 1, 300, false);
        save("m3", 2, 200, true);
        save("m4", 1, 200, true);

        assertEquals(ids("m2", "m4", "m1"), ids(CarModelHelper.findAll(1)));
        assertEquals(ids("m4", "m1"), ids(CarModelHelper.findIsSelect(1)));
        assertEquals(ids("m3"), ids(CarModelHelper.findIsSelect(2)));

        CarModelBean unselect = bean("m4", 1, 200, false);
        // saveOrUpdate with the model_id condition updates the existing m4 row instead of adding
        // one, so findAll(1) still counts 3.
        unselect.saveOrUpdate("model_id=?", "m4");
        assertEquals(ids("m1"), ids(CarModelHelper.findIsSelect(1)));
        assertEquals(3, CarModelHelper.findAll(1).size());
    }

    private static void save(String id, int flag, long insertDate, boolean select) {
        bean(id, flag, insertDate, select).save();
    }

    private static CarModelBean bean(String id, int flag, long insertDate, boolean select) {
        CarModelBean bean = new CarModelBean();
        bean.setModel_id(id);
        bean.setFlag(flag);
        bean.setInsertDate(insertDate);
        bean.setSelect(select);
        return bean;
    }

    private static List<String> ids(String... ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids) {
            out.add(id);
        }
        return out;
    }

    private static List<String> ids(List<CarModelBean> beans) {
        List<String> out = new ArrayList<>();
        for (CarModelBean bean : beans) {
            out.add(bean.getModel_id());
        }
        return out;
    }
}
