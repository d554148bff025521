// Stand-in for the app's REST backend, which can't be had here. It runs on loopback in this process
// (okhttp3 mockwebserver), answers from the seed data in stubs/seed/*.json and keeps what the app sends, so a
// later read shows it. The app reaches it through com.talnenia.connect.retrofit.ServerSetting (-Dtalnenia.server=stub).
//
// Each seed file holds "collections" (name -> list of records) and "routes" ("METHOD /path/{param}" -> rule).
// A rule names an "op" on a "collection":
//   find   - the records whose fields equal the request's values for the "match" keys          -> $items
//   get    - the first of those; none: the rule's "missing" answer (status 404 by default)      -> $item
//   add    - stores the request body (merged over "defaults"), with a new _id and created_at where it has none -> $item
//   update - merges the body (only its fields named in "only", where given) into the records that match; none: status 404,
//            or the "missing" answer                                                             -> $item
//   remove - deletes the records that match                                                      -> $count
//   answer - no data: just the answer
// "match" maps a record field to where its value comes from: "body.x", "query.x", "path.x" or "user.x" (the
// signed-in user: the record of "users" whose token, a string, the Authorization header carries). A request value that is a
// list (a repeated query parameter, a JSON array) matches a field equal to any of its items (a list field: sharing one); a record in a field
// matches by its "_id". "answer" is any JSON in
// which the strings "$items", "$item", "$count", "$body", "body.x", ... are replaced by their values; "status" sets
// the HTTP code. A request with no route gets 404; one whose rule says "signedIn": true and whose token names no
// user gets 403.
// An "add" or "update" rule may also have "join": fields (dotted when nested) whose id values, one or a list, it replaces by the
// records of the named collection with those _ids ({"batches": "batches"}), so the record has the shape the reads
// answer; and "each": a list field of the body, each item of which it stores as its own record with the body's other
// fields (an item that is no object is kept under the list's name), "body.x" in "match" then reading that record.
// A rule's "set" ({field: "with" spec}) works out fields of each record it stores or changes (after its _id, or the
// body merged in); with "each", of the body before it is split ({"studentId": {"from": "users", "where":
// {"batches": "body.batchId"}, "list": "_id"}}).
// An add answers the records it stored as $items (the first: $item); "$body" stays the body as sent.
// A "match" source may start with "~" (the field contains the value, in any case), or be {"min": source, "max": source}
// (a range; either end may be missing); the source "now" is the time of the request. A find or get with a missing request value leaves that field unfiltered; an
// update or remove with one matches nothing, and a rule that reads "user.x" without a signed-in user answers 403.
// Dates the app sends are kept in the server's one format (ISO, milliseconds, "Z"), and matched in it.
// A multipart body is its parts by name, a file part's value its link; a spreadsheet (.xlsx) part "x" also gives "xRows": its
// first sheet's rows after the first, each an object of its cells' texts under the first row's (headers), for an add's "each".
// "with" adds fields to each record a rule answers, worked out on a copy when it is read: a string names another field
// of the record (dotted); {"value": x} is x; {"same": [a, b]} is whether two of them are equal; {"from": collection,
// "where": {their field: our field, a request source, {"value": x} or {"min": x, "max": y} a range}} is the records of
// that collection that match ({"of": a list field of the record, "where": ...} searches that list instead, lists in it joined), and with
// "first": true the first of them, "pick": field that field of the first, "count": true their number, "sum": field the
// sum of that field, "list": field that field of each, "with" shaping each; {"if": a, "then": b, "else": c} is b where a is set (not false, 0, "" or []).
// A find or get matches the records as shaped, so a "match" may name a field that "with" works out.
// A seed file's "shapes" (collection -> "with") shape every answer of that collection's rules, before a rule's own "with"
// (which may name another route, "METHOD /path", to use that route's "with").
// A dotted field that passes through a list reads the list of that field of each item ("roles.orgId"); a number
// picks that item of the list ("options.0").
// "sort" orders $items by a field ("-field": latest first). A find's "group" makes one record a group of them as $items (the
// first: $item): "by" a field, or {"date": field, "per": source} date buckets of the period named (below; every bucket, in
// order: "0 - 4" ... "20 - 24" hours, "Sun" ... "Sat", "1 - 7" ... "29 - 31" days, "Jan" ... "Dec"; another name: by day,
// written as its "format" gives, "yyyy-MM-dd" by default); no "by": one group of all, even of none. A group is a record of its
// value under "key" (default "_id"), "count" its number of records, and its "fields" worked out over
// its records: a string, that field of the first; {"count": true} their number, {"count": field} the number with that
// field set; {"sum": field}; {"items": true} the records; {"group": {...}} grouped again.
// A "match" source may also be {"period": source}: the field is a date within the period that source names, counted
// from now in UTC: "today", "thisWeek", "lastWeek" (weeks from Sunday), "thisMonth", "thisYear" (also "daily", "weekly",
// "monthly", "yearly"; another name: no filter). In a "with" lookup's "where", {"period": source} (with "min"/"max" too) does the same;
// and a lookup may have a find's "group" too.
// An update or remove matches the records as shaped too (changing the kept ones). "reply": "METHOD /path" answers,
// after the rule's own op, what that route's rule answers to the same request. "when": a "with" spec worked out on the
// request's body: where it is unset the rule does nothing and gives its "missing" answer (status 404 by default), or,
// where that "missing" names an "op", answers as that rule would (an else). In
// "with", a string that starts with "body.", "query.", "path.", "user." or "now" reads the request, a "where" value may
// be a "with" spec ({"value": x}), and {"before": [a, b]} is whether a orders before b (numbers as numbers, dates as
// dates); {"now": true} is the current date; {"date": a, "days": n} is the date a plus n days. An "each" item that is no
// object is kept under "as" if given. In "with": {"minus": [a, b, ...]} is a less the others (numbers); {"fields": {name: spec}}
// is an object of those fields worked out; {"percent": [part, whole]} is part as a percentage of whole (two places; 0 where whole is 0); a "from" with "sort": field ("-field": largest first) orders what it found.
// A list of specs is their values in one list (lists joined). In a lookup's "with", "^.field" reads the record that looks up ("^.^.field", the one that looked that up).
// A "from" (or "of") with "average": field is the mean of that field over what it found (two places; 0 where none).
// {"minus": [...]} of dates is in days. {"date": a, "format": pattern} is the date a written in that pattern (UTC, English
// names: "H" its hour, "EEE" its weekday, "d" its day, "MMMM" its month; "upper": true in capitals); {"text": [a, b, ...]} is
// their texts one after another. In a lookup's "where", {"period": source, "back": n} is that period n periods earlier.
package com.talnenia.stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.util.UUID

object StubServer {

    private const val SEED_FILES = "seed/index.txt"
    private const val FILES = "http://files.stub/"

    private val collections = HashMap<String, JsonArray>()
    private val routes = ArrayList<Route>()
    private val shapes = HashMap<String, JsonObject>()
    private var server: MockWebServer? = null
    /** The files the app uploaded (by name), and the names of the file links the server has answered. */
    private val uploads = HashMap<String, ByteArray>()
    private val handedOut = HashSet<String>()

    /** Every request the app made, oldest first: "METHOD /path" and its body (a test may read it while the app calls). */
    val requests = java.util.concurrent.CopyOnWriteArrayList<Pair<String, String>>()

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
        uploads.clear()
        handedOut.clear()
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
        val bytes = request.body.readByteArray()
        val body = String(bytes)
        requests.add("${request.method} ${url.encodedPath}" to body)
        val path = segments(url.encodedPath)
        if (request.method == "GET" && path.firstOrNull() == "files") return file(url.pathSegments.drop(1).joinToString("/"))
        for (route in routes) {
            if (route.method != request.method || route.segments.size != path.size) continue
            val params = JsonObject()
            val matches = route.segments.indices.all { i ->
                val segment = route.segments[i]
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    params.addProperty(segment.trim('{', '}'), path[i]); true
                } else segment == path[i]
            }
            if (matches) return answer(route.rule, Request(request, url, body, params, bytes))
        }
        return MockResponse().setResponseCode(404).setBody("{\"status\":false,\"message\":\"no such endpoint\"}")
    }

    private class Request(raw: RecordedRequest, url: HttpUrl, body: String, val path: JsonObject, bytes: ByteArray) {
        val body: JsonObject = runCatching { JsonParser.parseString(body).asJsonObject }.getOrElse { multipart(raw, bytes) }
        val query = JsonObject().apply { url.queryParameterNames.forEach { name -> url.queryParameterValues(name).let { values ->
            if (values.size > 1) add(name, JsonArray().apply { values.forEach { add(it) } }) else addProperty(name, values.first()) } } }
        val user: JsonObject? = raw.getHeader("Authorization")?.let { auth ->
            val token = auth.removePrefix("Bearer ").trim()
            collection("users").map { it.asJsonObject }.firstOrNull { it.get("token")?.takeIf { t -> t.isJsonPrimitive }?.asString == token }
        }

        fun value(source: String, body: JsonObject = this.body): JsonElement? {
            val (where, field) = source.split(".", limit = 2).let { it[0] to it.getOrNull(1) }
            val from = when (where) {
                "body" -> body
                "query" -> query
                "path" -> path
                "user" -> user ?: return null
                "now" -> return JsonPrimitive(date(java.time.Instant.now().toString()))
                else -> return JsonPrimitive(source)
            }
            return if (field == null) from else lookup(from, field)
        }
    }

    /** A multipart upload is kept as its parts' names, a file part kept with its bytes and its link as its value. */
    private fun multipart(raw: RecordedRequest, bytes: ByteArray): JsonObject {
        val result = JsonObject()
        val type = raw.getHeader("Content-Type")?.toMediaTypeOrNull()?.takeIf { it.type == "multipart" } ?: return result
        MultipartReader(Buffer().write(bytes), type.parameter("boundary") ?: return result).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"] ?: continue
                val name = Regex("name=\"([^\"]+)\"").find(disposition)?.groupValues?.get(1) ?: continue
                val file = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: ""
                val data = part.body.readByteArray()
                if (file.isNotEmpty()) uploads[file] = data
                result.addProperty(name, if (file.isNotEmpty()) "$FILES$file" else String(data).lineSequence().first())
                if (file.endsWith(".xlsx", ignoreCase = true)) result.add("${name}Rows", rows(data))
            }
        }
        return result
    }

    /** The rows of a spreadsheet's first sheet after its first, each an object of its cells' texts under that first row's. */
    private fun rows(data: ByteArray): JsonArray = JsonArray().apply {
        val text = org.apache.poi.ss.usermodel.DataFormatter()
        org.apache.poi.xssf.usermodel.XSSFWorkbook(data.inputStream()).use { book ->
            val sheet = book.getSheetAt(0)
            val headers = sheet.getRow(sheet.firstRowNum)?.map { text.formatCellValue(it).trim() } ?: return@use
            for (row in sheet.drop(1)) JsonObject().apply { headers.forEachIndexed { i, header ->
                text.formatCellValue(row.getCell(i)).trim().takeIf { it.isNotEmpty() && header.isNotEmpty() }?.let { addProperty(header, it) } }
            }.takeIf { it.size() > 0 }?.let { add(it) }
        }
    }

    /** A file the server handed out: the bytes uploaded under that name, else (a seed file) the blank placeholder of its kind. */
    private fun file(name: String): MockResponse {
        val data = uploads[name] ?: StubServer::class.java.classLoader!!.getResource("seed/placeholder.${name.substringAfterLast('.')}")
            ?.takeIf { name in handedOut }?.readBytes() ?: return respond(404, JsonObject().apply { addProperty("message", "No such file") })
        return MockResponse().setHeader("Content-Type", java.net.URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream")
            .setBody(Buffer().write(data))
    }

    private fun lookup(element: JsonElement, dotted: String): JsonElement? {
        var current: JsonElement? = element
        for (part in dotted.split('.')) {
            val here = current
            val index = part.toIntOrNull()
            current = if (here is JsonArray && index != null) here.takeIf { index < it.size() }?.get(index) ?: return null
                else if (here is JsonArray) JsonArray().apply { here.forEach { item -> lookup(item, part)?.let { add(it) } } }
                else (here as? JsonObject)?.get(part) ?: return null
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
            if (missing?.has("op") == true) return answer(missing, request)
            return respond(missing?.get("status")?.asInt ?: 404, fill(missing?.get("answer") ?: JsonObject(), HashMap(), request))
        } }
        fun matches(record: JsonElement) = match.entrySet().all { (field, source) ->
            val value = lookup(record, field)
            if (source.isJsonObject && source.asJsonObject.has("period")) {
                val span = request.value(source.asJsonObject.get("period").asString)?.let { if (it.isJsonPrimitive) period(it.asString) else null }
                    ?: return@all op != "update" && op != "remove"
                return@all value != null && value.isJsonPrimitive && DATE.matches(value.asString)
                    && date(value.asString).let { it >= span.first && it < span.second }
            }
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
        val own = rule.get("with")?.let { if (it.isJsonObject) it.asJsonObject else route(it.asString)?.getAsJsonObject("with") }
        val with = listOfNotNull(shapes[name], own).takeIf { it.isNotEmpty() }
            ?.fold(JsonObject()) { all, one -> all.apply { one.entrySet().forEach { (key, value) -> add(key, value) } } }
        val reads = op == "find" || op == "get"
        val found = (if (reads && with != null) records.map { shape(it.asJsonObject, with, request) } else records).filter { matches(it) }
            .let { kept -> if (!reads && with != null) records.filter { matches(shape(it.asJsonObject, with, request)) } else kept }
        val values = HashMap<String, JsonElement>()
        var status = rule.get("status")?.asInt ?: 200
        val body = dated(request.body.deepCopy()) as JsonObject
        rule.getAsJsonObject("join")?.entrySet()?.forEach { (field, other) -> join(body, field, collection(other.asString)) }
        if (op == "add" && rule.has("each")) rule.getAsJsonObject("set")?.entrySet()?.forEach { (field, spec) -> compute(body, spec, request)?.let { body.add(field, it) } }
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
                    if (!rule.has("each")) rule.getAsJsonObject("set")?.entrySet()?.forEach { (key, spec) -> compute(item, spec, request)?.let { item.add(key, it) } }
                    records.add(item)
                    added.add(item)
                }
                values["\$items"] = added
                values["\$item"] = added.firstOrNull() ?: JsonObject()
            }
            "update" -> {
                val only = rule.getAsJsonArray("only")?.map { it.asString }
                found.forEach { record -> body.entrySet().filter { only == null || it.key in only }.forEach { (key, value) -> record.asJsonObject.add(key, value) }
                    rule.getAsJsonObject("set")?.entrySet()?.forEach { (key, spec) -> compute(record.asJsonObject, spec, request)?.let { record.asJsonObject.add(key, it) } } }
                values["\$item"] = found.firstOrNull() ?: JsonObject()
                if (found.isEmpty()) rule.getAsJsonObject("missing").let { missing ->
                    status = missing?.get("status")?.asInt ?: 404
                    missing?.get("answer")?.let { return respond(status, fill(it, values, request)) }
                }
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
            val grouped = rule.getAsJsonObject("group")?.let { group(sorted, it, request) } ?: sorted
            values["\$items"] = JsonArray().apply { grouped.forEach { add(it) } }
            if (rule.has("group")) values["\$item"] = grouped.firstOrNull() ?: JsonObject()
        }
        rule.get("reply")?.asString?.let { route(it) }?.let { return answer(it, request) }
        values["\$item"]?.let { item -> if (!reads && with != null && item.isJsonObject) values["\$item"] = shape(item.asJsonObject, with, request) }
        return respond(status, fill(rule.get("answer") ?: JsonObject(), values, request))
    }

    /** The rule of the route "METHOD /path". */
    private fun route(key: String): JsonObject? = key.split(" ", limit = 2).let { (method, path) ->
        routes.firstOrNull { it.method == method && it.segments == segments(path) }?.rule
    }

    /** One record a group of [items] (see "group" at the top of this file). */
    private fun group(items: List<JsonElement>, rule: JsonObject, request: Request): List<JsonElement> {
        val by = rule.get("by")
        val per = (by as? JsonObject)?.get("per")?.let { request.value(it.asString)?.asString }
        val groups = LinkedHashMap<String, Pair<JsonElement, MutableList<JsonElement>>>()
        when {
            by == null -> groups[""] = JsonNull.INSTANCE to ArrayList()
            by is JsonObject -> buckets(per).forEach { groups[it] = JsonPrimitive(it) to ArrayList() }
        }
        items.forEach { record ->
            val value = when {
                by == null -> JsonNull.INSTANCE
                by is JsonObject -> lookup(record, by.get("date").asString)?.takeIf { it.isJsonPrimitive && DATE.matches(it.asString) }
                    ?.let { JsonPrimitive(bucket(per, date(it.asString), by.get("format")?.asString)) } ?: return@forEach
                else -> lookup(record, by.asString) ?: JsonNull.INSTANCE
            }
            groups.getOrPut(if (by == null) "" else if (value.isJsonPrimitive) value.asString else value.toString()) { value to ArrayList() }.second.add(record)
        }
        return groups.values.map { (value, members) ->
            JsonObject().apply {
                if (by != null) add(rule.get("key")?.asString ?: "_id", value)
                addProperty("count", members.size)
                rule.getAsJsonObject("fields")?.entrySet()?.forEach { (field, spec) ->
                    val one = spec as? JsonObject ?: JsonObject()
                    add(field, when {
                        spec.isJsonPrimitive -> members.firstOrNull()?.let { lookup(it, spec.asString) } ?: JsonNull.INSTANCE
                        one.has("group") -> JsonArray().apply { group(members, one.getAsJsonObject("group"), request).forEach { add(it) } }
                        one.has("items") -> JsonArray().apply { members.forEach { add(it) } }
                        one.has("sum") -> members.sumOf { lookup(it, one.get("sum").asString)?.takeIf { v -> v.isJsonPrimitive }?.asDouble ?: 0.0 }
                            .let { JsonPrimitive(if (it % 1.0 == 0.0) it.toLong() else it) }
                        else -> one.get("count").let { count ->
                            JsonPrimitive(if (count.isJsonPrimitive && count.asJsonPrimitive.isString) members.count { set(lookup(it, count.asString)) } else members.size)
                        }
                    })
                }
            }
        }
    }

    /** Whether a value is set: not missing, null, false, 0, "" or []. */
    private fun set(value: JsonElement?) = value != null && value !is JsonNull && !(value.isJsonPrimitive && value.asString in setOf("false", "0", "0.0", ""))
        && !(value.isJsonArray && value.asJsonArray.size() == 0)

    /** A copy of [record] with the fields of a "with" rule worked out (see the top of this file). */
    private fun shape(record: JsonObject, with: JsonObject, request: Request, parent: JsonObject? = null): JsonObject {
        val copy = record.deepCopy()
        parent?.let { copy.add("^", it) }
        with.entrySet().forEach { (field, spec) -> compute(copy, spec, request)?.let { copy.add(field, it) } }
        copy.remove("^")
        return copy
    }

    private fun compute(record: JsonObject, spec: JsonElement, request: Request): JsonElement? {
        if (spec.isJsonArray) return JsonArray().apply { spec.asJsonArray.forEach { one -> compute(record, one, request)?.let { if (it.isJsonArray) addAll(it.asJsonArray) else add(it) } } }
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
        rule.get("format")?.let { format ->
            val at = compute(record, rule.get("date"), request)?.takeIf { it.isJsonPrimitive && DATE.matches(it.asString) } ?: return null
            return JsonPrimitive(java.time.format.DateTimeFormatter.ofPattern(format.asString, java.util.Locale.ENGLISH)
                .format(java.time.LocalDateTime.parse(date(at.asString).removeSuffix("Z"))).let { if (rule.get("upper")?.asBoolean == true) it.uppercase() else it })
        }
        (rule.get("text") as? JsonArray)?.let { parts -> return JsonPrimitive(parts.joinToString("") { compute(record, it, request)?.takeIf { v -> v.isJsonPrimitive }?.asString ?: "" }) }
        rule.get("if")?.let { test ->
            return rule.get(if (set(compute(record, test, request))) "then" else "else")?.let { compute(record, it, request) }
        }
        rule.getAsJsonArray("same")?.let { pair ->
            val (a, b) = pair.map { compute(record, it, request) }
            return JsonPrimitive(a != null && b != null && same(a, b))
        }
        rule.getAsJsonArray("minus")?.let { list ->
            val (first, rest) = list.map { compute(record, it, request)?.takeIf { v -> v.isJsonPrimitive }?.let { v -> if (DATE.matches(v.asString))
                java.time.Instant.parse(date(v.asString)).toEpochMilli() / 86400000.0 else v.asDouble } ?: 0.0 }.let { it.first() to it.drop(1) }
            return (first - rest.sum()).let { JsonPrimitive(if (it % 1.0 == 0.0) it.toLong() else it) }
        }
        rule.getAsJsonArray("percent")?.let { pair ->
            val (part, whole) = pair.map { compute(record, it, request)?.takeIf { v -> v.isJsonPrimitive }?.asDouble ?: 0.0 }
            return JsonPrimitive(if (whole == 0.0) 0.0 else Math.round(part * 10000 / whole) / 100.0)
        }
        rule.getAsJsonObject("fields")?.let { fields -> return JsonObject().apply { fields.entrySet().forEach { (key, one) -> compute(record, one, request)?.let { add(key, it) } } } }
        val where = rule.getAsJsonObject("where") ?: JsonObject()
        val pool = rule.get("of")?.let { of -> JsonArray().apply { (lookup(record, of.asString) as? JsonArray)?.forEach { if (it.isJsonArray) addAll(it.asJsonArray) else add(it) } } }
            ?: collection(rule.get("from").asString)
        val found = pool.filter { other ->
            where.entrySet().all { (theirs, ours) ->
                if (ours.isJsonObject && ours.asJsonObject.has("period")) {
                    val span = compute(record, ours.asJsonObject.get("period"), request)?.takeIf { it.isJsonPrimitive }
                        ?.let { period(it.asString, ours.asJsonObject.get("back")?.asLong ?: 0) }
                    val field = lookup(other, theirs)?.takeIf { it.isJsonPrimitive && DATE.matches(it.asString) }?.let { date(it.asString) }
                    if (span != null && (field == null || field < span.first || field >= span.second)) return@all false
                    if (!ours.asJsonObject.has("min") && !ours.asJsonObject.has("max")) return@all true
                }
                if (ours.isJsonObject && (ours.asJsonObject.has("min") || ours.asJsonObject.has("max"))) {
                    val field = lookup(other, theirs) ?: return@all false
                    return@all ours.asJsonObject.entrySet().all ends@{ (end, source) ->
                        val bound = compute(record, source, request) ?: return@ends true
                        when (end) { "min" -> compare(field, bound) >= 0; "max" -> compare(field, bound) <= 0; else -> true }
                    }
                }
                val value = compute(record, ours, request)
                value != null && value !is JsonNull && same(lookup(other, theirs), value)
            }
        }.map { other -> rule.getAsJsonObject("with")?.let { shape(other.asJsonObject, it, request, record) } ?: other }.let { list ->
            val sort = rule.get("sort")?.asString ?: return@let list
            list.sortedWith { a, b -> compare(lookup(a, sort.removePrefix("-")) ?: JsonNull.INSTANCE, lookup(b, sort.removePrefix("-")) ?: JsonNull.INSTANCE)
                .let { if (sort.startsWith("-")) -it else it } }
        }.let { all -> rule.getAsJsonObject("group")?.let { group(all, it, request) } ?: all }
        return when {
            rule.get("count")?.asBoolean == true -> JsonPrimitive(found.size)
            rule.has("sum") -> JsonPrimitive(found.sumOf { lookup(it, rule.get("sum").asString)?.asDouble ?: 0.0 })
            rule.has("average") -> JsonPrimitive(if (found.isEmpty()) 0.0 else Math.round(found.sumOf { lookup(it, rule.get("average").asString)?.asDouble ?: 0.0 } * 100 / found.size) / 100.0)
            rule.has("list") -> JsonArray().apply { found.forEach { add(lookup(it, rule.get("list").asString) ?: JsonNull.INSTANCE) } }
            rule.has("pick") -> found.firstOrNull()?.let { lookup(it, rule.get("pick").asString) }
            rule.has("list") -> JsonArray().apply { found.forEach { one -> lookup(one, rule.get("list").asString)?.let { add(it) } } }
            rule.get("first")?.asBoolean == true -> found.firstOrNull()
            else -> JsonArray().apply { found.forEach { add(it) } }
        }
    }

    private val SOURCES = setOf("body", "query", "path", "user", "now")

    private val DATE = Regex("""(\d{4}-\d{2}-\d{2})(?:[ T](\d{2}:\d{2})(:\d{2})?(?:\.(\d{1,9}))?)? ?(Z|[+-]\d{2}:?\d{2})?""")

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

    /** The [start, end) of a named period from now ([back] periods earlier), in the server's date format; null for another name. */
    private fun period(name: String, back: Long = 0): Pair<String, String>? {
        val today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).let { now -> when (name) {
            "thisWeek", "weekly", "lastWeek" -> now.minusWeeks(back); "thisMonth", "monthly" -> now.minusMonths(back)
            "thisYear", "yearly" -> now.minusYears(back); else -> now.minusDays(back) } }
        val sunday = today.minusDays((today.dayOfWeek.value % 7).toLong())
        val (start, end) = when (name) {
            "today", "daily" -> today to today.plusDays(1)
            "thisWeek", "weekly" -> sunday to sunday.plusDays(7)
            "lastWeek" -> sunday.minusDays(7) to sunday
            "thisMonth", "monthly" -> today.withDayOfMonth(1) to today.withDayOfMonth(1).plusMonths(1)
            "thisYear", "yearly" -> today.withDayOfYear(1) to today.withDayOfYear(1).plusYears(1)
            else -> return null
        }
        return date(start.toString()) to date(end.toString())
    }

    private val MONTHS = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
    private val DAYS = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

    /** The date buckets of a named period, in order (see "group" at the top of this file). */
    private fun buckets(period: String?): List<String> = when (period) {
        "today" -> (0 until 6).map { "${it * 4} - ${it * 4 + 4}" }
        "thisWeek", "lastWeek" -> DAYS
        "thisMonth" -> listOf("1 - 7", "8 - 14", "15 - 21", "22 - 28", "29 - 31")
        "thisYear" -> MONTHS
        else -> emptyList()
    }

    /** The bucket of a named period that a date (in the server's format) falls in. */
    private fun bucket(period: String?, date: String, format: String? = null): String {
        val at = java.time.LocalDateTime.parse(date.removeSuffix("Z"))
        return when (period) {
            "today" -> buckets(period)[at.hour / 4]
            "thisWeek", "lastWeek" -> DAYS[at.dayOfWeek.value % 7]
            "thisMonth" -> buckets(period)[minOf((at.dayOfMonth - 1) / 7, 4)]
            "thisYear" -> MONTHS[at.monthValue - 1]
            else -> format?.let { java.time.format.DateTimeFormatter.ofPattern(it).format(at) } ?: date.take(10)
        }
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
        a.isJsonArray && b.isJsonArray -> a.asJsonArray.any { one -> b.asJsonArray.any { same(one, it) } }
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

    /** The answer, its file links ("http://files.stub/name") pointing at this server's /files/, which then serves them. */
    private fun respond(status: Int, body: JsonElement) = MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json")
        .setBody(Gson().toJson(body).replace(Regex("${Regex.escape(FILES)}([^\"\\\\]+)")) { link ->
            handedOut.add(link.groupValues[1]); server!!.url("/files/${link.groupValues[1]}").toString() })
}
