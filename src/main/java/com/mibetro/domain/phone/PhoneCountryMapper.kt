/*
 * Builds a lookup of phone countries, each pairing a two-letter country code with a flag drawable,
 * and serves it in two ways. The private enum supplies every code and flag pair. The constructor
 * copies them into a HashMap keyed by code, and that map is the only state; it is never changed
 * after construction. getCountry reads the map directly by exact key. getAllCountries copies the
 * map's values and sorts them by normalized country name, using a collator for whatever locale
 * LocaleManager reports at the moment of the call.
 */
package com.mibetro.domain.phone

import androidx.annotation.DrawableRes
import com.mibetro.domain.R
import com.mibetro.domain.platform.locale.LocaleManager
import java.text.Collator

/**
 * Only getAllCountries reads localeManager, and it does so on every call, so a locale change shows
 * up in the next sorted list without rebuilding the mapper; the map itself is filled once and does
 * not depend on locale.
 */
class PhoneCountryMapper(private val localeManager: LocaleManager) {

    /**
     * Keyed by the exact code string from the enum, so lookups are case-sensitive: with the
     * upper-case keys below, getCountry("fr") returns null while getCountry("FR") returns France's
     * entry. HashMap iteration order is unspecified, which is why getAllCountries sorts before
     * returning.
     */
    private val countriesMap = HashMap<String, PhoneCountry>()

    /**
     * Runs once per mapper instance, so each instance builds its own map and its own PhoneCountry
     * objects, and the map is complete before any method can be called.
     */
    init {
        // values() yields constants in declaration order; if two constants ever carried the same
        // code, the assignment would keep the later one and the earlier would be unreachable
        // through either method.
        CountryFlagMap.values().forEach {
            // Only the code and the flag are passed here; the name that getAllCountries sorts by
            // is not set in this class.
            countriesMap[it.countryIso] = PhoneCountry(it.countryIso, it.flagRes)
        }
    }

    /**
     * Returns a fresh list on every call, so callers may reorder or trim it without touching the
     * map; the cost is a copy and a full sort each time, about n log n comparisons for n entries.
     */
    fun getAllCountries(): List<PhoneCountry> {
        // The copy is needed because map.values is a view that cannot be sorted in place.
        val phoneCountryList = ArrayList(countriesMap.values)
        // A locale collator orders names by that language's rules instead of by raw character
        // codes: plain String comparison would place every name starting with an accented capital
        // such as É after all names starting with Z, while the collator puts it beside E.
        val collator = Collator.getInstance(localeManager.currentLocale)
        // The sort is stable, so two countries whose normalized names compare equal keep their
        // relative order from the copied list, and that order is itself unspecified.
        phoneCountryList.sortWith(
            Comparator { lhs, rhs ->
                collator.compare(lhs.countryNameNormalized, rhs.countryNameNormalized)
            })
        // The declared return type is a read-only List, but the object returned is the mutable
        // ArrayList built above.
        return phoneCountryList
    }

    /**
     * Returns null for any code missing from the enum, including a lower-case or padded spelling
     * of a code that is present, so callers must handle null.
     */
    fun getCountry(countryIso: String): PhoneCountry? {
        return countriesMap[countryIso]
    }

    /**
     * Static table behind the map; each constant is read only by init, since the enum is private
     * to this class. flagRes is annotated as a drawable resource id from this module's R class, so
     * lint can check that only drawable ids are supplied.
     */
    private enum class CountryFlagMap constructor(val countryIso: String, @DrawableRes val flagRes: Int) {
        /**
         * Each entry is an upper-case two-letter code plus a drawable id. Adding one line here
         * with a matching drawable makes a country appear in both getCountry and getAllCountries
         * with no other change.
         */
        AFGHANISTAN("AF", R.drawable.afganistan),
        ALBANIA("AL", R.drawable.albania),
        ALGERIA("DZ", R.drawable.algeria),
        AMERICAN_SAMOA("AS", R.drawable.american_samoa),
        ANDORRA("AD", R.drawable.andorra),
        ANGOLA("AO", R.drawable.angola),
        ANGUILLA("AI", R.drawable.anguilla),
        ANTIGUA_AND_BARBUDA("AG", R.drawable.antigua_barbuda),
        ARGENTINA("AR", R.drawable.argentina),
        ARMENIA("AM", R.drawable.armenia),
        ARUBA("AW", R.drawable.aruba),
        AUSTRALIA("AU", R.drawable.australia),
        AUSTRIA("AT", R.drawable.austria),
        AZERBAIJAN("AZ", R.drawable.azerbaijan),
        BAHAMAS("BS", R.drawable.bahamas),
        BAHRAIN("BH", R.drawable.bahrain),
        BANGLADESH("BD", R.drawable.bangladesh),
        BARBADOS("BB", R.drawable.barbados),
        BELARUS("BY", R.drawable.belarus),
        BELGUIM("BE", R.drawable.belgium),
        BELIZE("BZ", R.drawable.belize),
        BENIN("BJ", R.drawable.benin),
        BERMUDA("BM", R.drawable.bermuda),
        BHUTAN("BT", R.drawable.bhutan),
        BOLIVIA("BO", R.drawable.bolivia),
        BOSNIA_AND_HERZEGOVINA("BA", R.drawable.bosnia_herzegovina),
        BOTSWANA("BW", R.drawable.botswana),
        BRAZIL("BR", R.drawable.brazil),
        BRITISH_INDIAN_OCEAN_TERRITORY("IO", R.drawable.br_indian_ocean_territory),
        BRITISH_VIRGIN_ISLANDS("VG", R.drawable.bvi),
        BRUNEI("BN", R.drawable.brunei),
        BULGARIA("BG", R.drawable.bulgaria),
        BURKINA_FASO("BF", R.drawable.burkina_faso),
        BURUNDI("BI", R.drawable.burundi),
        CAMBODIA("KH", R.drawable.cambodia),
        CAMEROON("CM", R.drawable.cameroon),
        CANADA("CA", R.drawable.canada),
        CAPE_VERDE("CV", R.drawable.cape_verde),
        CARIBBEAN_NETHERLANDS("BQ", R.drawable.caribbean_netherlands),
        CAYMAN_ISLANDS("KY", R.drawable.cayman_islands),
        CENTRAL_AFRICAN_REPUBLIC("CF", R.drawable.car),
        CHAD("TD", R.drawable.chad),
        CHILE("CL", R.drawable.chile),
        CHINA("CN", R.drawable.china),
        /**
         * TW reuses the drawable referenced by the CN entry, so both entries carry the same flag
         * resource; nothing requires flag ids to be distinct.
         */
        TAIWAN("TW", R.drawable.china),
        COLOMBIA("CO", R.drawable.colombia),
        COMOROS("KM", R.drawable.comoros),
        CONGO_DRC("CD", R.drawable.congo_drc),
        CONGO_REPUBLIC("CG", R.drawable.congo_republic),
        COOK_ISLANDS("CK", R.drawable.cook_islands),
        COSTA_RICA("CR", R.drawable.costa_rica),
        COTE_D_IVOIRE("CI", R.drawable.cote_d_ivoire),
        CROATIA("HR", R.drawable.croatia),
        CUBA("CU", R.drawable.cuba),
        CURACAO("CW", R.drawable.curacao),
        CYPRUS("CY", R.drawable.cyprus),
        CZECH_REPUBLIC("CZ", R.drawable.czech_republic),
        DENMARK("DK", R.drawable.denmark),
        DJIBOUTI("DJ", R.drawable.djibouti),
        DOMINICA("DM", R.drawable.dominica),
        DOMINICAN_REPUBLIC("DO", R.drawable.dominican_republic),
        ECUADOR("EC", R.drawable.ecuador),
        EGYPT("EG", R.drawable.egypt),
        EL_SALVADOR("SV", R.drawable.el_salvador),
        EQUATORIAL_GUINEA("GQ", R.drawable.equatorial_guinea),
        ERITREA("ER", R.drawable.eritrea),
        ESTONIA("EE", R.drawable.estonia),
        ETHIOPIA("ET", R.drawable.ethiopia),
        FALKLAND_ISLANDS("FK", R.drawable.falkland_islands),
        FAROE_ISLANDS("FO", R.drawable.faroe_islands),
        FIJI("FJ", R.drawable.fiji),
        FINLAND("FI", R.drawable.finland),
        FRANCE("FR", R.drawable.france),
        FRENCH_GUIANA("GF", R.drawable.french_guiana),
        FRENCH_POLINESIA("PF", R.drawable.french_polinesia),
        GABON("GA", R.drawable.gabon),
        GAMBIA("GM", R.drawable.gambia),
        GEORGIA("GE", R.drawable.georgia),
        GERMANY("DE", R.drawable.germany),
        GHANA("GH", R.drawable.ghana),
        GIBRALTAR("GI", R.drawable.gibraltar),
        GREECE("GR", R.drawable.greece),
        GREENLAND("GL", R.drawable.greenland),
        GRENADA("GD", R.drawable.grenada),
        GUADELUPE("GP", R.drawable.guadelupe),
        GUAM("GU", R.drawable.guam),
        GUATEMALA("GT", R.drawable.guatemala),
        GUINEA("GN", R.drawable.guinea),
        GUINEA_BISSAU("GW", R.drawable.guinea_bissau),
        GUYANA("GY", R.drawable.guyana),
        HAITI("HT", R.drawable.haiti),
        HONDURAS("HN", R.drawable.honduras),
        HONG_KONG("HK", R.drawable.hong_kong),
        HUNGARY("HU", R.drawable.hungary),
        ICELAND("IS", R.drawable.iceland),
        INDIA("IN", R.drawable.india),
        INDONESIA("ID", R.drawable.indonesia),
        IRAN("IR", R.drawable.iran),
        IRAQ("IQ", R.drawable.iraq),
        IRELAND("IE", R.drawable.ireland),
        ISRAEL("IL", R.drawable.israel),
        ITALY("IT", R.drawable.italy),
        JAMAICA("JM", R.drawable.jamaica),
        JAPAN("JP", R.drawable.japan),
        JERSEY("JE", R.drawable.jersey),
        JORDAN("JO", R.drawable.jordan),
        KAZAKHSTAN("KZ", R.drawable.kazakhstan),
        KENYA("KE", R.drawable.kenya),
        KIRIBATI("KI", R.drawable.kiribati),
        KUWAIT("KW", R.drawable.kuwait),
        KYRGYZSTAN("KG", R.drawable.kyrgyzstan),
        LAOS("LA", R.drawable.laos),
        LATVIA("LV", R.drawable.latvia),
        LEBANON("LB", R.drawable.lebanon),
        LESOTHO("LS", R.drawable.lesotho),
        LIBERIA("LR", R.drawable.liberia),
        LIBYA("LY", R.drawable.libya),
        LIECHTENSTEIN("LI", R.drawable.liechtenstein),
        LITHUANIA("LT", R.drawable.lithuania),
        LUXEMBOURG("LU", R.drawable.luxembourg),
        MACAU("MO", R.drawable.macau),
        MACEDONIA("MK", R.drawable.macedonia),
        MADAGASCAR("MG", R.drawable.madagascar),
        MALAWI("MW", R.drawable.malawi),
        MALAYSIA("MY", R.drawable.malaysia),
        MALDIVES("MV", R.drawable.maldives),
        MALI("ML", R.drawable.mali),
        MALTA("MT", R.drawable.malta),
        MARSHAL_ISLANDS("MH", R.drawable.marshal_islands),
        MARTINIQUE("MQ", R.drawable.martinique),
        MAURITANIA("MR", R.drawable.mauritania),
        MAURITIUS("MU", R.drawable.mauritius),
        MEXICO("MX", R.drawable.mexico),
        MICRONESIA("FM", R.drawable.micronesia),
        MOLDOVA("MD", R.drawable.moldova),
        MONACO("MC", R.drawable.monaco),
        MONGOLIA("MN", R.drawable.mongolia),
        MONTENEGRO("ME", R.drawable.montenegro),
        MONSERRAT("MS", R.drawable.monserrat),
        MOROCCO("MA", R.drawable.morocco),
        MOZAMBIQUE("MZ", R.drawable.mozambique),
        MYANMAR("MM", R.drawable.myanmar),
        NAMIBIA("NA", R.drawable.namibia),
        NAURU("NR", R.drawable.nauru),
        NEPAL("NP", R.drawable.nepal),
        NETHERLANDS("NL", R.drawable.netherlands),
        NEW_CALEDONIA("NC", R.drawable.new_caledonia),
        NEW_ZEALAND("NZ", R.drawable.new_zealand),
        NICARAGUA("NI", R.drawable.nicaragua),
        NIGER("NE", R.drawable.niger),
        NIGERIA("NG", R.drawable.nigeria),
        NIUE("NU", R.drawable.niue),
        NORFOLK_ISLAND("NF", R.drawable.norfolk_island),
        NORTH_KOREA("KP", R.drawable.north_korea),
        NORTHERN_MARIANA_ISLANDS("MP", R.drawable.northern_mariana_islands),
        NORWAY("NO", R.drawable.norway),
        OMAN("OM", R.drawable.oman),
        PAKISTAN("PK", R.drawable.pakistan),
        PALAU("PW", R.drawable.palau),
        PALESTINE("PS", R.drawable.palestine),
        PANAMA("PA", R.drawable.panama),
        PAPUA_NEW_GUINEA("PG", R.drawable.papua_new_guinea),
        PARAGUAY("PY", R.drawable.paraguay),
        PERU("PE", R.drawable.peru),
        PHILIPPINES("PH", R.drawable.philippines),
        POLAND("PL", R.drawable.poland),
        PORTUGAL("PT", R.drawable.portugal),
        PUERTO_RICO("PR", R.drawable.puerto_rico),
        QATAR("QA", R.drawable.qatar),
        REUNION("RE", R.drawable.reunion),
        ROMANIA("RO", R.drawable.romania),
        RUSSIA("RU", R.drawable.russia),
        RWANDA("RW", R.drawable.rwanda),
        SAINT_BARTHELEMY("BL", R.drawable.saint_barthelemy),
        SAINT_HELENA("SH", R.drawable.saint_helena),
        SAINT_KITTS_AND_NEVIS("KN", R.drawable.saint_kitts_and_nevis),
        SAINT_LUCIA("LC", R.drawable.saint_lucia),
        SAINT_MARTIN("MF", R.drawable.saint_martin),
        SAINT_PIERRE_AND_MIQUELON("PM", R.drawable.saint_pierre_and_miquelon),
        SAINT_VINCENT_AND_GRENADINES("VC", R.drawable.saint_vincent_and_grenadines),
        SAMOA("WS", R.drawable.samoa),
        SAN_MARINO("SM", R.drawable.san_marino),
        SAO_TOME_AND_PRINCIPE("ST", R.drawable.sao_tome_and_principe),
        SAUDI_ARABIA("SA", R.drawable.saudi_arabia),
        SENEGAL("SN", R.drawable.senegal),
        SERBIA("RS", R.drawable.serbia),
        SEYCHELLES("SC", R.drawable.seychelles),
        SIERRA_LEONE("SL", R.drawable.sierra_leone),
        SINGAPORE("SG", R.drawable.singapore),
        SINT_MAARTEN("SX", R.drawable.sint_maarten),
        SLOVAKIA("SK", R.drawable.slovakia),
        SLOVENIA("SI", R.drawable.slovenia),
        SOLOMON_ISLANDS("SB", R.drawable.solomon_islands),
        SOMALIA("SO", R.drawable.somalia),
        SOUTH_AFRICA("ZA", R.drawable.south_africa),
        SOUTH_KOREA("KR", R.drawable.south_korea),
        SOUTH_SUDAN("SS", R.drawable.south_sudan),
        SPAIN("ES", R.drawable.spain),
        SRI_LANKA("LK", R.drawable.sri_lanka),
        SUDAN("SD", R.drawable.sudan),
        SURINAME("SR", R.drawable.suriname),
        SWAZILAND("SZ", R.drawable.swaziland),
        SWEDEN("SE", R.drawable.sweden),
        SWITZERLAND("CH", R.drawable.switzerland),
        SYRIA("SY", R.drawable.syria),
        TAJIKISTAN("TJ", R.drawable.tajikistan),
        TANZANIA("TZ", R.drawable.tanzania),
        THAILAND("TH", R.drawable.thailand),
        TIMOR_LESTE("TL", R.drawable.timor_leste),
        TOGO("TG", R.drawable.togo),
        TOKELAU("TK", R.drawable.tokelau),
        TONGA("TO", R.drawable.tonga),
        TRINIDAD_AND_TOBAGO("TT", R.drawable.trinidad_and_tobago),
        TUNISIA("TN", R.drawable.tunisia),
        TURKEY("TR", R.drawable.turkey),
        TURKMENISTAN("TM", R.drawable.turkmenistan),
        TURKS_AND_CAICOS_ISLANDS("TC", R.drawable.turks_and_caicos_islands),
        TUVALU("TV", R.drawable.tuvalu),
        /**
         * Declaration order, which is not strictly alphabetical here, has no effect on output,
         * because the map discards it and getAllCountries sorts by localized name.
         */
        US_VIRGIN_ISLANDS("VI", R.drawable.us_virgin_islands),
        UGANDA("UG", R.drawable.uganda),
        UKRAINE("UA", R.drawable.ukraine),
        UNITED_ARAB_EMIRATES("AE", R.drawable.united_arab_emirates),
        UNITED_KINGDOM("GB", R.drawable.united_kingdom),
        USA("US", R.drawable.usa),
        URUGUAY("UY", R.drawable.uruguay),
        UZBEKISTAN("UZ", R.drawable.uzbekistan),
        VANUATU("VU", R.drawable.vanuatu),
        VATICAN_CITY("VA", R.drawable.vatican_city),
        VENEZUELA("VE", R.drawable.venezuela),
        VIETNAM("VN", R.drawable.vietnam),
        WALLIS_AND_FUTUNA("WF", R.drawable.wallis_and_futuna),
        YEMEN("YE", R.drawable.yemen),
        ZAMBIA("ZM", R.drawable.zambia),
        /**
         * The last constant needs no trailing semicolon because the enum declares no members after
         * its constants.
         */
        ZIMBABWE("ZW", R.drawable.zimbabwe)
    }
}
