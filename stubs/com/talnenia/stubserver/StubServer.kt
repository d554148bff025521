// Stand-in for the app's REST backend, which can't be had here. It runs on loopback in this process
// (okhttp3 mockwebserver), answers from the seed data in stubs/seed/*.json and keeps what the app sends, so a
// later read shows it. The app reaches it through com.talnenia.connect.retrofit.ServerSetting (-Dtalnenia.server=stub).
//
// Each seed file holds "collections" (name -> list of records) and "routes" ("METHOD /path/{param}" -> rule).
// A rule names an "op" on a "collection":
//   find   - the records whose fields equal the request's values for the "match" keys          -> $items
//   get    - the first of those; none: the rule's "missing" answer (status 404 by default)      -> $item
//   add    - stores the request body (merged over "defaults"), with a new _id and created_at where it has none -> $item
//   update - merges the body into the records that match                                        -> $item
//   remove - deletes the records that match                                                      -> $count
//   answer - no data: just the answer
// "match" maps a record field to where its value comes from: "body.x", "query.x", "path.x" or "user.x" (the
// signed-in user: the record of "users" whose token the Authorization header carries). A request value that is a
// list (a repeated query parameter, a JSON array) matches a field equal to any of its items; a record in a field
// matches by its "_id". "answer" is any JSON in
// which the strings "$items", "$item", "$count", "$body", "body.x", ... are replaced by their values; "status" sets
// the HTTP code. A request with no route gets 404; one whose rule says "signedIn": true and whose token names no
// user gets 403.
// An "add" or "update" rule may also have "join": fields (dotted when nested) whose id values, one or a list, it replaces by the
// records of the named collection with those _ids ({"batches": "batches"}), so the record has the shape the reads
// answer; and "each": a list field of the body, each item of which it stores as its own record with the body's other
// fields (an item that is no object is kept under the list's name), "body.x" in "match" then reading that record.
// An add answers the records it stored as $items (the first: $item); "$body" stays the body as sent.
// A "match" source may start with "~" (the field contains the value, in any case), or be {"min": source, "max": source}
// (a range; either end may be missing). A find or get with a missing request value leaves that field unfiltered; an
// update or remove with one matches nothing, and a rule that reads "user.x" without a signed-in user answers 403.
// Dates the app sends are kept in the server's one format (ISO, milliseconds, "Z"), and matched in it.
// "with" adds fields to each record a rule answers, worked out on a copy when it is read: a string names another field
// of the record (dotted); {"value": x} is x; {"same": [a, b]} is whether two of them are equal; {"from": collection,
// "where": {their field: our field, or a request source}} is the records of that collection that match, and with
// "first": true the first of them, "pick": field that field of the first, "count": true their number, "sum": field the
// sum of that field, "with" shaping each; {"if": a, "then": b, "else": c} is b where a is set (not false, 0, "" or []).
// A find or get matches the records as shaped, so a "match" may name a field that "with" works out.
// A seed file's "shapes" (collection -> "with") shape every answer of that collection's rules, before a rule's own "with".
// "sort" orders $items by a field ("-field": latest first).
// An update or remove matches the records as shaped too (changing the kept ones); an add's or update's "set" ({field:
// "with" spec}) sets fields worked out on the stored record besides the body's. "reply": "METHOD /path" answers, after
// the rule's own op, what that route's rule answers to the same request. {"from": ..., "list": field} is that field
// of each record found. "when": a "with" spec worked out on the request's body: where it is unset the rule does nothing
// and gives its "missing" answer (status 404 by default). In "with", a string that starts with "body.",
// "query.", "path." or "user." reads the request, a "where" value may be a "with" spec ({"value": x}), and
// {"before": [a, b]} is whether a orders before b (numbers as numbers, dates as dates); {"now": true} is the current
// date; {"date": a, "days": n} is the date a plus n days. An "each" item that is no object is kept under "as" if given.
package com.talnenia.stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.UUID

object StubServer {

    private const val SEED_FILES = "seed/index.txt"

    private val collections = HashMap<String, JsonArray>()
    private val routes = ArrayList<Route>()
    private val shapes = HashMap<String, JsonObject>()
    private var server: MockWebServer? = null

    /** Every request the app made, oldest first: "METHOD /path" and its body. */
    val requests = ArrayList<Pair<String, String>>()

    private class Route(val method: String, val segments: List<String>, val rule: JsonObject)

    /** Starts the server on loopback with the seed data, once; returns its address. */
    @Synchronized
    fun start(): HttpUrl {
        server?.let { return it.url("/") }
        reset()
        val started = MockWebServer()
        started.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        started.start(InetAddress.getByName("127.0.0.1"), 0)
        server = started
        return started.url("/")
    }

    /** Puts the seed data back, forgetting what the app sent. */
    @Synchronized
    fun reset() {
        collections.clear()
        routes.clear()
        shapes.clear()
        requests.clear()
        val loader = StubServer::class.java.classLoader!!
        val index = loader.getResource(SEED_FILES)?.readText() ?: ""
        for (name in index.lines().map { it.trim() }.filter { it.isNotEmpty() }) {
            val file = loader.getResource("seed/$name") ?: continue
            val seed = JsonParser.parseString(file.readText()).asJsonObject
            seed.getAsJsonObject("collections")?.entrySet()?.forEach { (key, value) ->
                collections.getOrPut(key) { JsonArray() }.addAll(value.asJsonArray)
            }
            seed.getAsJsonObject("shapes")?.entrySet()?.forEach { (key, value) -> shapes[key] = value.asJsonObject }
            seed.getAsJsonObject("routes")?.entrySet()?.forEach { (key, value) ->
                val (method, path) = key.split(" ", limit = 2)
                routes.add(Route(method, segments(path), value.asJsonObject))
            }
        }
    }

    /** The records of a collection as they stand now. */
    @Synchronized
    fun collection(name: String): JsonArray = collections.getOrPut(name) { JsonArray() }

    private fun segments(path: String) = path.trim('/').split('/').filter { it.isNotEmpty() }

    @Synchronized
    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val body = request.body.readUtf8()
        requests.add("${request.method} ${url.encodedPath}" to body)
        val path = segments(url.encodedPath)
        for (route in routes) {
            if (route.method != request.method || route.segments.size != path.size) continue
            val params = JsonObject()
            val matches = route.segments.indices.all { i ->
                val segment = route.segments[i]
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params.addProperty(segment.trim('{', '}'), path[i]); true
                } else segment == path[i]
            }
            if (matches) return answer(route.rule, Request(request, url, body, params))
        }
        return MockResponse().setResponseCode(404).setBody("{\"status\":false,\"message\":\"no such endpoint\"}")
    }

    private class Request(raw: RecordedRequest, url: HttpUrl, body: String, val path: JsonObject) {
        val body: JsonObject = runCatching { JsonParser.parseString(body).asJsonObject }.getOrElse { multipart(raw, body) }
        val query = JsonObject().apply { url.queryParameterNames.forEach { name -> url.queryParameterValues(name).let { values ->
            if (values.size > 1) add(name, JsonArray().apply { values.forEach { add(it) } }) else addProperty(name, values.first()) } } }
        val user: JsonObject? = raw.getHeader("Authorization")?.let { auth ->
            val token = auth.removePrefix("Bearer ").trim()
            collection("users").map { it.asJsonObject }.firstOrNull { it.get("token")?.asString == token }
        }

        fun value(source: String, body: JsonObject = this.body): JsonElement? {
            val (where, field) = source.split(".", limit = 2).let { it[0] to it.getOrNull(1) }
            val from = when (where) {
                "body" -> body
                "query" -> query
                "path" -> path
                "user" -> user ?: return null
                else -> return JsonPrimitive(source)
            }
            return if (field == null) from else lookup(from, field)
        }
    }

    /** A multipart upload is kept as its parts' names, with a file part's name as its stored URL. */
    private fun multipart(raw: RecordedRequest, body: String): JsonObject {
        val result = JsonObject()
        if (raw.getHeader("Content-Type")?.startsWith("multipart/") != true) return result
        Regex("name=\"([^\"]+)\"(?:; filename=\"([^\"]*)\")?\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)")
            .findAll(body).forEach { m ->
                val (name, file, value) = m.destructured
                result.addProperty(name, if (file.isNotEmpty()) "http://files.stub/$file" else value)
            }
        return result
    }

    private fun lookup(element: JsonElement, dotted: String): JsonElement? {
        var current: JsonElement? = element
        for (part in dotted.split('.')) {
            current = (current as? JsonObject)?.get(part) ?: return null
        }
        return current
    }

    private fun answer(rule: JsonObject, request: Request): MockResponse {
        if (rule.get("signedIn")?.asBoolean == true && request.user == null) return respond(403, JsonObject().apply { addProperty("message", "Session expired") })
        val name = rule.get("collection")?.asString
        val records = if (name != null) collection(name) else JsonArray()
        val match = rule.getAsJsonObject("match") ?: JsonObject()
        val op = rule.get("op")?.asString ?: "answer"
        if (request.user == null && match.entrySet().any { (_, source) -> source.toString().contains("user.") }) {
            return respond(403, JsonObject().apply { addProperty("message", "Session expired") })
        }
        rule.get("when")?.let { test -> if (!set(compute(request.body, test, request))) {
            val missing = rule.getAsJsonObject("missing")
            return respond(missing?.get("status")?.asInt ?: 404, fill(missing?.get("answer") ?: JsonObject(), HashMap(), request))
        } }
        fun matches(record: JsonElement) = match.entrySet().all { (field, source) ->
            val value = lookup(record, field)
            if (source.isJsonObject) {
                val min = source.asJsonObject.get("min")?.let { request.value(it.asString) }
                val max = source.asJsonObject.get("max")?.let { request.value(it.asString) }
                return@all value != null && (min == null || compare(value, min) >= 0) && (max == null || compare(value, max) <= 0)
            }
            val text = source.asString
            val wanted = request.value(text.removePrefix("~"))
            when {
                wanted == null || wanted is JsonNull -> op != "update" && op != "remove"
                text.startsWith("~") -> value != null && value.isJsonPrimitive && wanted.isJsonPrimitive
                    && value.asString.contains(wanted.asString, ignoreCase = true)
                else -> same(value, wanted)
            }
        }
        val with = listOfNotNull(shapes[name], rule.getAsJsonObject("with")).takeIf { it.isNotEmpty() }
            ?.fold(JsonObject()) { all, one -> all.apply { one.entrySet().forEach { (key, value) -> add(key, value) } } }
        val reads = op == "find" || op == "get"
        val found = (if (reads && with != null) records.map { shape(it.asJsonObject, with, request) } else records).filter { matches(it) }
            .let { kept -> if (!reads && with != null) records.filter { matches(shape(it.asJsonObject, with, request)) } else kept }
        val values = HashMap<String, JsonElement>()
        var status = rule.get("status")?.asInt ?: 200
        val body = dated(request.body.deepCopy()) as JsonObject
        rule.getAsJsonObject("join")?.entrySet()?.forEach { (field, other) -> join(body, field, collection(other.asString)) }
        when (op) {
            "find" -> values["\$items"] = JsonArray().apply { found.forEach { add(it) } }
            "get" -> if (found.isEmpty()) {
                val missing = rule.getAsJsonObject("missing")
                status = missing?.get("status")?.asInt ?: 404
                return respond(status, fill(missing?.get("answer") ?: JsonObject(), values, request))
            } else values["\$item"] = found.first()
            "add" -> {
                val each = rule.get("each")?.asString
                val parts = if (each == null) listOf(body) else (body.remove(each) as? JsonArray ?: JsonArray()).map { one ->
                    body.deepCopy().apply { if (one is JsonObject) one.entrySet().forEach { (key, value) -> add(key, value) } else add(rule.get("as")?.asString ?: each, one) }
                }
                val added = JsonArray()
                parts.forEach { part ->
                    val item = rule.getAsJsonObject("defaults")?.deepCopy() ?: JsonObject()
                    part.entrySet().forEach { (key, value) -> item.add(key, value) }
                    match.entrySet().forEach { (field, source) -> request.value(source.asString, part)?.let { item.add(field, it) } }
                    if (!item.has("_id")) item.addProperty("_id", UUID.randomUUID().toString().replace("-", "").take(24))
                    if (!item.has("created_at")) item.addProperty("created_at", date(java.time.Instant.now().toString()))
                    rule.getAsJsonObject("set")?.entrySet()?.forEach { (key, spec) -> compute(item, spec, request)?.let { item.add(key, it) } }
                    records.add(item)
                    added.add(item)
                }
                values["\$items"] = added
                values["\$item"] = added.firstOrNull() ?: JsonObject()
            }
            "update" -> {
                found.forEach { record -> body.entrySet().forEach { (key, value) -> record.asJsonObject.add(key, value) }
                    rule.getAsJsonObject("set")?.entrySet()?.forEach { (key, spec) -> compute(record.asJsonObject, spec, request)?.let { record.asJsonObject.add(key, it) } } }
                values["\$item"] = found.firstOrNull() ?: JsonObject()
                if (found.isEmpty()) status = rule.getAsJsonObject("missing")?.get("status")?.asInt ?: 404
            }
            "remove" -> {
                found.forEach { records.remove(it) }
                values["\$count"] = JsonPrimitive(found.size)
            }
        }
        values["\$items"]?.let { items ->
            val shaped = items.asJsonArray.map { if (!reads && with != null && it.isJsonObject) shape(it.asJsonObject, with, request) else it }
            val sort = rule.get("sort")?.asString
            val sorted = if (sort == null) shaped else shaped.sortedWith { a, b ->
                compare(lookup(a, sort.removePrefix("-")) ?: JsonNull.INSTANCE, lookup(b, sort.removePrefix("-")) ?: JsonNull.INSTANCE)
                    .let { if (sort.startsWith("-")) -it else it }
            }
            values["\$items"] = JsonArray().apply { sorted.forEach { add(it) } }
        }
        rule.get("reply")?.asString?.split(" ", limit = 2)?.let { (method, path) ->
            routes.firstOrNull { it.method == method && it.segments == segments(path) }?.let { return answer(it.rule, request) }
        }
        values["\$item"]?.let { item -> if (!reads && with != null && item.isJsonObject) values["\$item"] = shape(item.asJsonObject, with, request) }
        return respond(status, fill(rule.get("answer") ?: JsonObject(), values, request))
    }

    /** A copy of [record] with the fields of a "with" rule worked out (see the top of this file). */
    private fun shape(record: JsonObject, with: JsonObject, request: Request): JsonObject {
        val copy = record.deepCopy()
        with.entrySet().forEach { (field, spec) -> compute(copy, spec, request)?.let { copy.add(field, it) } }
        return copy
    }

    private fun compute(record: JsonObject, spec: JsonElement, request: Request): JsonElement? {
        if (spec.isJsonPrimitive) return spec.asString.let { if (it.substringBefore('.') in SOURCES) request.value(it) else lookup(record, it) }
        val rule = spec.asJsonObject
        rule.get("value")?.let { return it }
        if (rule.get("now")?.asBoolean == true) return JsonPrimitive(date(java.time.Instant.now().toString()))
        rule.getAsJsonArray("before")?.let { pair ->
            val (a, b) = pair.map { compute(record, it, request) }
            return JsonPrimitive(a != null && b != null && a !is JsonNull && b !is JsonNull && compare(a, b) < 0)
        }
        rule.get("days")?.let { days ->
            val start = compute(record, rule.get("date"), request)?.takeIf { it.isJsonPrimitive } ?: return null
            val n = compute(record, days, request)?.takeIf { it.isJsonPrimitive }?.asDouble ?: return null
            return JsonPrimitive(date(java.time.Instant.parse(date(start.asString)).plusSeconds((n * 86400).toLong()).toString()))
        }
        rule.get("if")?.let { test ->
            return rule.get(if (set(compute(record, test, request))) "then" else "else")?.let { compute(record, it, request) }
        }
        rule.getAsJsonArray("same")?.let { pair ->
            val (a, b) = pair.map { compute(record, it, request) }
            return JsonPrimitive(a != null && b != null && same(a, b))
        }
        val where = rule.getAsJsonObject("where") ?: JsonObject()
        val found = collection(rule.get("from").asString).filter { other ->
            where.entrySet().all { (theirs, ours) ->
                val value = compute(record, ours, request)
                value != null && value !is JsonNull && same(lookup(other, theirs), value)
            }
        }.map { other -> rule.getAsJsonObject("with")?.let { shape(other.asJsonObject, it, request) } ?: other }
        return when {
            rule.get("count")?.asBoolean == true -> JsonPrimitive(found.size)
            rule.has("sum") -> JsonPrimitive(found.sumOf { lookup(it, rule.get("sum").asString)?.asDouble ?: 0.0 })
            rule.has("list") -> JsonArray().apply { found.forEach { add(lookup(it, rule.get("list").asString) ?: JsonNull.INSTANCE) } }
            rule.has("pick") -> found.firstOrNull()?.let { lookup(it, rule.get("pick").asString) }
            rule.get("first")?.asBoolean == true -> found.firstOrNull()
            else -> JsonArray().apply { found.forEach { add(it) } }
        }
    }

    private fun set(value: JsonElement?) = value != null && value !is JsonNull
        && !(value.isJsonPrimitive && value.asString in setOf("false", "0", "0.0", "")) && !(value.isJsonArray && value.asJsonArray.size() == 0)

    private val SOURCES = setOf("body", "query", "path", "user")

    private val DATE = Regex("""(\d{4}-\d{2}-\d{2})(?:[ T](\d{2}:\d{2})(:\d{2})?(?:\.(\d{1,9}))?)?(Z|[+-]\d{2}:?\d{2})?""")

    /** The date strings of [element] in the server's one format: ISO in UTC with milliseconds and "Z". */
    private fun dated(element: JsonElement): JsonElement = when {
        element.isJsonObject -> JsonObject().also { out -> element.asJsonObject.entrySet().forEach { (key, value) -> out.add(key, dated(value)) } }
        element.isJsonArray -> JsonArray().also { out -> element.asJsonArray.forEach { out.add(dated(it)) } }
        element.isJsonPrimitive && element.asJsonPrimitive.isString && DATE.matches(element.asString) -> JsonPrimitive(date(element.asString))
        else -> element
    }

    private fun date(text: String): String {
        val (day, time, seconds, fraction, zone) = DATE.matchEntire(text)!!.destructured
        val local = "${day}T${time.ifEmpty { "00:00" }}${seconds.ifEmpty { ":00" }}.${fraction.padEnd(3, '0').take(3)}"
        if (zone.isEmpty() || zone == "Z") return local + "Z"
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(java.time.OffsetDateTime
            .parse(local + zone.replace(Regex("(\\d{2})(\\d{2})$"), "$1:$2")).withOffsetSameInstant(java.time.ZoneOffset.UTC))
    }

    /** Orders two values: dates and other strings as text, numbers as numbers. */
    private fun compare(a: JsonElement, b: JsonElement): Int = when {
        a is JsonNull || b is JsonNull -> (if (a is JsonNull) 0 else 1) - (if (b is JsonNull) 0 else 1)
        a.isJsonPrimitive && a.asJsonPrimitive.isNumber && b.isJsonPrimitive && b.asJsonPrimitive.isNumber -> a.asDouble.compareTo(b.asDouble)
        else -> text(a).compareTo(text(b))
    }

    private fun text(value: JsonElement) = if (value.isJsonPrimitive) value.asString.let { if (DATE.matches(it)) date(it) else it } else value.toString()

    /** Replaces the id values (one or a list) of a dotted field of [target] by the records of [other] with those _ids. */
    private fun join(target: JsonObject, dotted: String, other: JsonArray) {
        val parent = (if ('.' in dotted) lookup(target, dotted.substringBeforeLast('.')) else target) as? JsonObject ?: return
        val field = dotted.substringAfterLast('.')
        val value = parent.get(field) ?: return
        fun record(id: JsonElement) = other.firstOrNull { same(lookup(it, "_id"), id) }?.deepCopy() ?: id
        parent.add(field, if (value.isJsonArray) JsonArray().apply { value.asJsonArray.forEach { add(record(it)) } } else record(value))
    }

    private fun same(a: JsonElement?, b: JsonElement): Boolean = when {
        a == null -> false
        a.isJsonPrimitive && b.isJsonPrimitive -> a.asString == b.asString || text(a) == text(b)
        a.isJsonArray && b.isJsonPrimitive -> a.asJsonArray.any { same(it, b) }
        a.isJsonPrimitive && b.isJsonArray -> b.asJsonArray.any { same(a, it) }
        a.isJsonObject && b.isJsonPrimitive -> same(a.asJsonObject.get("_id"), b)
        else -> a == b
    }

    private fun fill(template: JsonElement, values: Map<String, JsonElement>, request: Request): JsonElement = when {
        template.isJsonObject -> JsonObject().also { out ->
            template.asJsonObject.entrySet().forEach { (key, value) -> out.add(key, fill(value, values, request)) }
        }
        template.isJsonArray -> JsonArray().also { out -> template.asJsonArray.forEach { out.add(fill(it, values, request)) } }
        template.isJsonPrimitive && template.asJsonPrimitive.isString -> {
            val text = template.asString
            when {
                text in values -> values.getValue(text)
                text.startsWith("\$item.") -> values["\$item"]?.let { lookup(it, text.removePrefix("\$item.")) } ?: JsonNull.INSTANCE
                text == "\$body" -> request.body
                text.startsWith("\$") && text.contains('.') -> request.value(text.removePrefix("\$")) ?: JsonNull.INSTANCE
                else -> template
            }
        }
        else -> template
    }

    private fun respond(status: Int, body: JsonElement) =
        MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(Gson().toJson(body))
}
