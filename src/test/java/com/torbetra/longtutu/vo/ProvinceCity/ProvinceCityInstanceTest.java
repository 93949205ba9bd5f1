package com.torbetra.longtutu.vo.ProvinceCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The province and city data that the area pickers read from assets. */
@RunWith(RobolectricTestRunner.class)
public class ProvinceCityInstanceTest {

    @Test
    public void provincesAndCitiesLoadAsThePickersReadThem() {
        ProvinceCityInstance pc = ProvinceCityInstance.getInstance(RuntimeEnvironment.getApplication());

        String[] names = pc.getProvinceName();
        assertEquals(35, names.length);
        assertEquals("全国", names[0]);
        assertTrue(Arrays.asList(names).containsAll(Arrays.asList("北京", "广东", "新疆", "台湾", "香港", "澳门")));
        assertEquals(names.length, pc.getProvinceDate().size());

        // the province picker drops the first entry and adds 1 back to its position; the city id is
        // then looked up with the province id as the position, so ids and positions must agree
        int hebei = Arrays.asList(names).indexOf("河北");
        String id = pc.getProvinceDate().get(hebei).getId();
        assertEquals(String.valueOf(hebei), id);
        assertEquals("石家庄市", pc.getCityListByIndex(hebei)[0]);
        assertEquals("301", pc.getCityInfoByID(Integer.parseInt(id), 0).getId());
        assertEquals("河北", pc.getProviceNameById(id));
        assertEquals(hebei, pc.getProvinceIndexByID(id));
        assertEquals("石家庄市", pc.getCityInfoByCityID(id, "301").getName());
        assertEquals("", pc.getProviceNameById("999"));
    }
}
