/*
 * Boots the app under Robolectric and checks its Koin wiring. It confirms that the manifest's
 * Application is App, then resolves every definition in the standalone Koin context with no
 * parameters and fails on the first null result.
 */
package com.talnenia.connect;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talnenia.connect.utils.Utils;
import java.util.Map;
import kotlin.Pair;
import kotlin.reflect.KClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.KoinContext;
import org.koin.core.instance.InstanceRequest;
import org.koin.core.parameter.ParameterListKt;
import org.koin.dsl.definition.BeanDefinition;
import org.koin.standalone.StandAloneContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The manifest's Application starts, and every definition of the app's Koin modules resolves. */
    @Test
    public void appStartsAndEveryKoinDefinitionResolves() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        KoinContext koin = StandAloneContext.INSTANCE.getKoinContext();
        // The floor stops an almost empty context from passing, since the loop below would then
        // check little or nothing.
        assertTrue(koin.getDefinitions().size() > 60);
        for (Map.Entry<Pair<String, KClass<?>>, BeanDefinition<?>> entry : koin.getDefinitions().entrySet()) {
            Object instance = koin.getInstanceRegistry().resolve(new InstanceRequest(entry.getKey().getFirst(),
                    entry.getKey().getSecond(), null, ParameterListKt.emptyParameterDefinition()));
            // The definition's class is the failure message, so a null result names the definition
            // that produced it.
            assertNotNull(entry.getKey().getSecond().toString(), instance);
        }
    }
}
