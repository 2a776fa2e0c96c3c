/*
 * Chooses the app's display locale from a saved preference, the device default and a fixed set of
 * supported locales, then applies it to a Context's resources. Two maps are filled at
 * construction: compare key to display name, and Locale to the language key used as a header.
 * getAppropriateLocale migrates older saved values, matches them against the registered locales,
 * and saves the result through Prefs when it had to rewrite the input. onAttach runs that choice,
 * sets currentLocale and pushes it into the resource configuration.
 */
package com.mibetro.common.managers

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.mibetro.data.local.Prefs
import com.mibetro.domain.platform.locale.LocaleManager
import com.mibetro.domain.platform.locale.getCompareKey
import timber.log.Timber
import java.util.Locale
import java.util.TreeMap

class LocaleManagerImpl  constructor(
    private val prefs: Prefs
) :
    LocaleManager {

    /**
     * Keyed by compare key and filled only by registerLocale, so unregistered keys have no entry.
     */
    private val localesNames: MutableMap<String, String> = HashMap()
    /**
     * Orders by language, then by country ignoring case, so a language-only locale sorts before
     * its regional ones (en, en_GB, en_IE). Locales that differ only in variant or script compare
     * as the same key.
     */
    private val localesMap: MutableMap<Locale, String> = TreeMap { o1, o2 ->
        var res = o1.language.compareTo(o2.language)
        if (res == 0) {
            res = o1.country.compareTo(o2.country, ignoreCase = true)
        }
        res
    }

    /**
     * Stays English until onAttach picks a locale.
     */
    override var currentLocale = defaultEnglishLocale
        private set

    override val availableLocales: List<Locale>
        get() = ArrayList(localesMap.keys)

    /**
     * Both maps start empty, so registration must run before any lookup.
     */
    init {
        registerAllLocales()
    }

    /**
     * Gives the registered language key of the chosen locale, e.g. zh_HK gives zh-Hant and en_GB
     * gives en-GB.
     */
    override fun getLocaleHeader(context: Context) =
        localesMap[getAppropriateLocale(context)] ?: "en"

    override fun getDisplayLanguage(locale: Locale): String {
        // Only registered locales have a name; any other compare key makes the !! throw.
        return localesNames[locale.getCompareKey()]!!
    }

    override val isRtlLocale: Boolean
        get() = Locale("iw")
            .language == currentLocale.language || "ar".equals(
            currentLocale.language,
            ignoreCase = true
        )

    override val currentLanguageName: String
        get() = getDisplayLanguage(currentLocale)

    override fun onAttach(
        context: Context,
        base: Any
    ): Context? {
        Timber.d("$base locales: ${getLocalesString(context)}")
        val chosenLocale = getAppropriateLocale(context)
        currentLocale = chosenLocale
        return when {
            // On N and later the locale list is also set; both paths end in the legacy update and
            // return the same context.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> updateResources(
                context,
                chosenLocale
            )
            else -> updateResourcesLegacy(context, chosenLocale)
        }
    }

    override fun localeForTag(tag: String): Locale =
        Locale.forLanguageTag(tag)

    /**
     * @param context - activity or application context
     * @param locale  - Locale to store
     */
    override fun storeLocale(
        context: Context,
        locale: Locale
    ) {
        Timber.d("storeLocale: $locale")
        prefs.savedLanguage = locale.getCompareKey()
    }

    /**
     * The stored key is matched against the registered locales by compare key;
     * otherwise a registered locale with the same language and no country part is used,
     * otherwise English.
     * Exception in case of chinese without country part - always use zh-HK
     */
    override fun getAppropriateLocale(context: Context): Locale {
        // Set whenever the saved value was missing or rewritten, so the new form is saved once and
        // later calls read it directly.
        var needsStore = false
        var storedKey = prefs.savedLanguage.orEmpty()
        Timber.d("getAppropriateLocale: storedKey: $storedKey")
        when {
            TextUtils.isEmpty(storedKey) -> {
                val defaultLocale = Locale.getDefault()
                storedKey = defaultLocale.getCompareKey()
                Timber.d("getAppropriateLocale:  defaultCompareKey: $storedKey")
                needsStore = true
            }
            // A bare zh becomes zh_HK's key, since no language-only Chinese locale is registered.
            localeChineseHonkKong.language.equals(storedKey, ignoreCase = true) -> {
                Timber.d("getAppropriateLocale: transform zh -> zh-hk")
                storedKey = localeChineseHonkKong.getCompareKey()
                needsStore = true
            }
            // Drops the first two characters, e.g. "usen" becomes "en".
            storedKey.length > 2 && !storedKey.contains("-") -> {
                Timber.d("getAppropriateLocale: transform old {COUTRY_ISO_2}{language} into {language}")
                storedKey = storedKey.substring(2)
                Timber.d("getAppropriateLocale: new localeKey = [$storedKey]")
                needsStore = true
            }
            // Narrows two-letter keys by the saved country only for en with gb or ie, es with es,
            // and fr with ca, matching the registered regional locales. With any saved country the
            // key is stored again even if unchanged; without one nothing happens.
            storedKey.length == 2 -> {
                val savedCountryIso = prefs.currentCountryIso.orEmpty()
                if (!TextUtils.isEmpty(savedCountryIso)) {
                    when {
                        "en".equals(storedKey, ignoreCase = true) -> {
                            if (!TextUtils.isEmpty(savedCountryIso) && (savedCountryIso.equals(
                                    "gb",
                                    ignoreCase = true
                                ) || savedCountryIso.equals("ie", ignoreCase = true))
                            ) {
                                storedKey = Locale(storedKey, savedCountryIso).getCompareKey()
                            }
                        }
                        "es".equals(storedKey, ignoreCase = true) -> {
                            if ("es".equals(savedCountryIso, ignoreCase = true)) {
                                storedKey = Locale(storedKey, savedCountryIso).getCompareKey()
                            }
                        }
                        "fr".equals(
                            storedKey, ignoreCase = true
                        ) -> if ("ca".equals(savedCountryIso, ignoreCase = true)) {
                            storedKey = Locale(storedKey, savedCountryIso).getCompareKey()
                        }
                    }
                    needsStore = true
                    Timber.d("getAppropriateLocale: migrate to $storedKey")
                }
            }
        }

        val foundedList: MutableList<Locale> =
            ArrayList()
        val locales = localesMap.keys
        val storedKeySplit =
            TextUtils.split(storedKey, "-")
        val language = storedKeySplit[0]
        // Walks locales in comparator order: a language-only locale with the same language is
        // collected when reached, and an exact compare-key match is added and ends the loop. For a
        // stored en-GB key, en is collected first and en_GB follows it.
        for (locale in locales) {
            if (storedKey.equals(locale.getCompareKey(), ignoreCase = true)) {
                foundedList.add(locale)
                break
            }
            if (locale.language.equals(language, ignoreCase = true) && TextUtils.isEmpty(
                    locale.country
                )
            ) {
                foundedList.add(locale)
            }
        }
        // An exact match is always added last, so it wins over a language-only match
        val chosenLocale: Locale = when {
            // A language with no registered locale, e.g. an unsupported one, yields English.
            foundedList.isEmpty() -> {
                defaultEnglishLocale
            }
            else -> {
                foundedList.last()
            }
        }
        // Saves the chosen locale, not the intermediate key, so an unmatched key is stored as
        // English.
        if (needsStore) {
            storeLocale(context, chosenLocale)
        }

        return chosenLocale
    }

    /**
     * Debug text with the JVM default and the app and system configuration locales, using the
     * locale list on N and later.
     */
    private fun getLocalesString(context: Context): String {
        return StringBuilder().apply {
            val defaultLocale = Locale.getDefault()
            append("\n\tdefault: $defaultLocale")
            val appConfig = context.resources.configuration
            val systemConfig = Resources.getSystem().configuration
            append("\n\tappConfig: ")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) append(appConfig.locales) else append(
                appConfig.locale
            )
            append("\n\tsystemConfig: ")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) append(systemConfig.locales) else append(
                systemConfig.locale
            )
        }.toString()
    }

    /**
     * A later call with the same language and country replaces the earlier entry in both maps.
     */
    private fun registerLocale(
        locale: Locale,
        displayName: String,
        languageKey: String
    ) {
        localesNames[locale.getCompareKey()] = displayName
        localesMap[locale] = languageKey
    }

    private fun registerAllLocales() {
        registerLocale(Locale("ar"), "العربية", "ar")
        registerLocale(Locale("de"), "Deutsch", "de")
        registerLocale(Locale("en"), "English (US)", "en")
        registerLocale(Locale("en", "GB"), "English (United Kingdom)", "en-GB")
        registerLocale(Locale("en", "IE"), "English (Ireland)", "en-IE")
        registerLocale(Locale("es"), "Español (Latin America)", "es")
        registerLocale(Locale("es", "ES"), "Español", "es-ES")
        registerLocale(Locale("fr"), "Français", "fr")
        registerLocale(Locale("fr", "CA"), "Français (Canada)", "fr-CA")
        registerLocale(Locale("he"), "עברית", "he")
        registerLocale(Locale("id"), "Bahasa Indonesia", "id")
        registerLocale(Locale("it"), "Italiano", "it")
        registerLocale(Locale("ja"), "日本語", "ja")
        registerLocale(Locale("ko"), "한국어", "ko")
        registerLocale(Locale("ms"), "Bahasa Melayu", "ms")
        registerLocale(Locale("nl"), "Nederlands", "nl")
        registerLocale(Locale("pl"), "Polski", "pl")
        registerLocale(Locale("pt"), "Português", "pt")
        registerLocale(Locale("ru"), "Русский", "ru")
        registerLocale(Locale("th"), "ภาษาไทย", "th")
        registerLocale(Locale("tr"), "Türkçe", "tr")
        registerLocale(Locale("uk"), "Українська", "uk")
        registerLocale(Locale("vi"), "Ti\u00ea\u0301ng Vi\u1ec7t", "vi")
        registerLocale(Locale.SIMPLIFIED_CHINESE, "简体中文", "zh-Hans")
        registerLocale(localeChineseHonkKong, "繁體中文 (Hong Kong)", "zh-Hant")
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    override fun updateResources(
        context: Context,
        locale: Locale
    ): Context? {
        val configuration = context.resources.configuration
        val localeList = LocaleList(locale)
        // Sets the process-wide locale list before giving the configuration a one-element list;
        // the legacy path then sets the JVM default and pushes the change.
        LocaleList.setDefault(localeList)
        configuration.setLocales(localeList)
        return updateResourcesLegacy(context, locale);
    }

    override fun updateResourcesLegacy(
        context: Context,
        locale: Locale
    ): Context {
        // This is the default that getAppropriateLocale reads when nothing is saved.
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.locale = locale
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context
    }

    companion object {
        /**
         * Used as the fallback when nothing matches, and as currentLocale before onAttach.
         */
        private val defaultEnglishLocale = Locale.ENGLISH
        private val localeChineseHonkKong =
            Locale("zh", "HK")
    }
}
